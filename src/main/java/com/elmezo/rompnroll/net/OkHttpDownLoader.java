/*
 * Serves Picasso image loads through the given OkHttpClient, mapping Picasso's network policy onto
 * okhttp cache control and failed replies onto Picasso's ResponseException.
 */
package com.elmezo.rompnroll.net;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Picasso's downloader over the shared okhttp3 client.
 */
public class OkHttpDownLoader implements Downloader {

    private final OkHttpClient mClient;

    public OkHttpDownLoader(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Offline-only forces the cache, so a miss fails instead of going to the network; skipping
        // the disk cache forces the network; otherwise okhttp's normal caching applies.
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = mClient.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so that the connection is released.
            response.body().close();
            throw new Downloader.ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        // fromCache is true when okhttp answered from its cache; contentLength is -1 when the
        // length is unknown.
        return new Downloader.Response(response.body().byteStream(), response.cacheResponse() != null,
                response.body().contentLength());
    }

    @Override
    public void shutdown() {
    }
}
