package com.elmezo.rompnroll.active.view;

import android.graphics.Bitmap;

import com.elmezo.rompnroll.courselive.bean.Center;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The audition form, driven by ApplyAuditPresenter.
 */
public interface IAuditionView {

    /**
     * citys.get(i) holds the cities of provinces.get(i); maps is keyed by province, then city.
     */
    void setCenterSource(ArrayList<String> provinces, ArrayList<ArrayList<String>> citys,
                         Map<String, Map<String, List<Center>>> maps);

    void showImageCode(Bitmap bitmap);

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    String getName();

    /**
     * "" unselected, "1" boy, "2" girl.
     */
    String getGender();

    String getPhone();

    /**
     * yyyy-MM-dd
     */
    String getBirthDay();

    String getCity();

    /**
     * The center id, "" until one is picked.
     */
    String getCenter();

    String getCode();

    void showErrorNet();

    void goToSuccessActivity();
}
