/*
 * Runs real requests through GetUserStateTask, and through one ad hoc request, against the test
 * server, and records what the listener receives. Each test instance has its own delivered array,
 * and later replies overwrite earlier slots, so each assertion reads the newest delivery.
 */
package com.elmezo.rompnroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.task.GetUserStateTask;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

import org.junit.Test;

import java.io.IOException;
import java.util.HashMap;

/** The request layer's delivery rules, through the app's own tasks. */
public class HttpLayerTest extends AppTestBase {

    /**
     * Slot 0 marks onTaskStart, slot 1 holds the result and slot 2 holds the exception.
     */
    private final Object[] delivered = new Object[3];

    private final TaskListener<GetUserStateResult> listener = new TaskListener<GetUserStateResult>() {
        @Override
        public void onTaskStart(TaskListener<GetUserStateResult> l) {
            delivered[0] = "started";
        }

        @Override
        public void onTaskComplete(TaskListener<GetUserStateResult> l, GetUserStateResult result, Exception e) {
            delivered[1] = result;
            delivered[2] = e;
        }
    };

    @Test
    public void everyHttpCodeIsAResultAndOnlyBadBodiesAndNetworkAreErrors() throws Exception {
        new GetUserStateTask(listener, GetUserStateResult.class).execute();
        // onTaskStart has already run inside execute(), before the main looper is settled.
        assertEquals("started", delivered[0]);
        settle();
        GetUserStateResult result = (GetUserStateResult) delivered[1];
        assertNull(delivered[2]);
        // Without a login the server answers 401, which still arrives as a parsed result with no
        // exception; only isSuccess tells it apart.
        assertEquals("401", result.getmState());
        assertFalse(result.isSuccess());

        // An ad hoc request to a path whose body does not parse as GetUserStateResult; it must
        // come back as an AbException with a null result.
        new RompnrollHttpReuqest<GetUserStateResult>(listener, GetUserStateResult.class) {
            protected String getPath() {
                return "/client/articles/1";
            }

            protected String getMethod() {
                return "GET";
            }

            protected void addParam(HashMap<String, String> params) {
            }
        }.execute();
        settle();
        assertNull(delivered[1]);
        assertTrue(delivered[2] instanceof AbException);

        // With the server down, the same task fails in the network and gets an IOException.
        server.stop();
        new GetUserStateTask(listener, GetUserStateResult.class).execute();
        settle();
        assertNull(delivered[1]);
        assertTrue(delivered[2] instanceof IOException);
        // Brings the server back up before the test ends.
        server.start(0);
    }

    @Test
    public void cancelSuppressesTheReply() {
        GetUserStateTask task = new GetUserStateTask(listener, GetUserStateResult.class);
        task.execute();
        // The task is cancelled before settle lets the main looper run, so neither a result nor an
        // exception may arrive, although execute has already set slot 0.
        task.cancel();
        settle();
        assertNull(delivered[1]);
        assertNull(delivered[2]);
    }
}
