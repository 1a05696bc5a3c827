/*
 * Maps a Gender to an icon drawable or to a localized label; setGenderIcon hides the view when no
 * icon applies.
 */
package com.tencent.livemaster.business.profile.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.livemaster.R;

public class GenderUtils {

    /**
     * A result of 0 means no icon, which happens for null or for any gender besides male, female
     * and mixmale, and it hides the view. Any other result shows the view with that drawable.
     */
    public static void setGenderIcon(ImageView genderView, Gender gender, int genderLevel) {
        int resId = getGenderIconRes(gender, genderLevel);
        if (resId == 0) {
            genderView.setVisibility(View.GONE);
        } else {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(resId);
        }
    }

    public static int getGenderIconRes(Gender gender, int genderLevel) {
        int resId = 0;
        if (gender == null) {
            return resId;
        }

        int maleRes, femaleRes, mixRes;
        // Level 0 picks the _small set and any other value picks the _nor set. For example, male
        // at level 1 returns icon_male_nor.
        if (genderLevel == 0) {
            maleRes = R.drawable.icon_male_small;
            femaleRes = R.drawable.icon_female_small;
            mixRes = R.drawable.icon_secrecy_small;
        } else {
            maleRes = R.drawable.icon_male_nor;
            femaleRes = R.drawable.icon_female_nor;
            mixRes = R.drawable.icon_secrecy_nor;
        }

        if (gender == Gender.male) {
            resId = maleRes;
        } else if (gender == Gender.female) {
            resId = femaleRes;
        } else if (gender == Gender.mixmale) {
            resId = mixRes;
        }
        return resId;
    }

    public static String getGenderText(Gender gender) {
        // A null gender, or any gender other than the three handled below, yields an empty string.
        if (gender == null) {
            return "";
        } else {
            String genderStr = "";
            if (gender == Gender.male) {
                genderStr = LanguageHelper.getString(R.string.ID_EDITPROFILE_MALE);
            } else if (gender == Gender.female) {
                genderStr = LanguageHelper.getString(R.string.ID_EDITPROFILE_FEMALE);
            } else if (gender == Gender.mixmale) {
                genderStr = LanguageHelper.getString(R.string.ID_EDITPROFILE_MIXMALE);
            }
            return genderStr;
        }
    }
}
