package com.ralbetor.market.zmbb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the browser screens, which pass their start intent on to the page fragment.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Copies the intent's extras (such as "url") into a bundle for Fragment.setArguments.
     */
    protected Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            arguments.putAll(intent.getExtras());
        }
        return arguments;
    }
}
