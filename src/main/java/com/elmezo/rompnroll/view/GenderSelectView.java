/*
 * Two-icon gender picker: tapping the boy or the girl image records the choice and switches both
 * icons between their selected and unselected drawables. isMale starts as true while selectGender
 * starts as disSelected, so getSelectGender reports disSelected until a tap or a setIsMale call,
 * the only path that sets it. The icons are not refreshed on creation, so the first images come
 * from the layout.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmezo.rompnroll.R;

public class GenderSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Is true even before any choice is made; use getSelectGender to tell whether a choice has
     * been made.
     */
    private boolean isMale = true;
    private ImageView boyIcon;
    private ImageView girlIcon;
    private Gender selectGender = Gender.disSelected;

    public enum Gender {
        male, female, disSelected
    }

    public GenderSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GenderSelectView(Context context) {
        this(context, null);
    }

    public GenderSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.gender_select, this);
        boyIcon = (ImageView) view.findViewById(R.id.img_boy);
        girlIcon = (ImageView) view.findViewById(R.id.img_girl);
        boyIcon.setOnClickListener(this);
        girlIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A click on any view other than the two icons falls through and changes nothing.
        switch (view.getId()) {
            case R.id.img_boy:
                setIsMale(true);
                refresh();
                break;
            case R.id.img_girl:
                setIsMale(false);
                refresh();
                break;
        }
    }

    /**
     * Shows exactly one selected icon, chosen by isMale.
     */
    public void refresh() {
        if (isMale) {
            boyIcon.setImageResource(R.drawable.ic_boy_selected);
            girlIcon.setImageResource(R.drawable.ic_girl_diselect);
        } else {
            boyIcon.setImageResource(R.drawable.ic_boy_diselect);
            girlIcon.setImageResource(R.drawable.ic_girl_selected);
        }
    }

    public boolean isMale() {
        return isMale;
    }

    /**
     * A call from code also counts as a selection, so after it getSelectGender never returns
     * disSelected.
     */
    public void setIsMale(boolean isMale) {
        this.isMale = isMale;
        refresh();
        if(isMale){
            setSelectGender(Gender.male);
        }else{
            setSelectGender(Gender.female);
        }
    }

    private void setSelectGender(Gender gender){
         this.selectGender = gender;
    }

    public Gender getSelectGender(){
        return selectGender;
    }
}
