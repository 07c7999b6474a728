/*
 * Displays the protocol text handed over in the intent in a single text view.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;

/**
 * Shows the protocol text passed in the "protocol_content" extra.
 */
public class ProtocolContentActivity extends BaseActivity {
    @BindView(R.id.txt_protocol_content)
    TextView txtProtocolContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_content);
        // bind must follow setContentView, because it looks up the text view in the content just
        // set; binding earlier would fail to find it.
        ButterKnife.bind(this);
        txtProtocolContent.setText(getIntent().getStringExtra("protocol_content"));
    }
}
