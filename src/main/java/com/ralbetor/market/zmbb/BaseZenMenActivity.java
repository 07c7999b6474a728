/*
 * Reports each activity's creation and destruction to ActivityHelper while helperEnabled is true.
 * The same flag gates both calls, so changing it after onCreate leaves them unpaired.
 */
package com.ralbetor.market.zmbb;

import android.app.Activity;
import android.os.Bundle;

public class BaseZenMenActivity extends Activity {
    protected boolean helperEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (helperEnabled){
            ActivityHelper.onActivityCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (helperEnabled) {
            ActivityHelper.onActivityDestroy(this);
        }
    }
}
