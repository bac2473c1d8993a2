/*
 * Answers a caller's request for one stored value and closes at once. onCreate takes a
 * ResultReceiver and a key from the launching intent, looks the key up in DataUnionStore, decodes
 * a non-empty value with Base64Decoder and sends it back under the same extra name. The activity
 * also finishes on any touch, so it never lingers.
 */
package com.bytedance.ug.sdk.luckydog.dataunion.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.MotionEvent;

public class DataUnionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ResultReceiver resultReceiver = getIntent().getParcelableExtra("key_result_receiver");
            String key = getIntent().getStringExtra("key_union_value_key");
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                String value = DataUnionStore.getValue(getApplicationContext(), key);
                // An empty or missing value still sends RESULT_OK, but with an empty bundle, so
                // callers must check for the key.
                if (!TextUtils.isEmpty(value)) {
                    byte[] bytes = Base64Decoder.decode(value);
                    bundle.putString("key_union_value_key", new String(bytes));
                }
                resultReceiver.send(RESULT_OK, bundle);
            }
        } catch (Exception e) {
            // Failures are only printed; the receiver may then get nothing, but finish still runs
            // below.
            e.printStackTrace();
        }

        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The isFinishing check keeps one touch from calling finish twice.
        if (!isFinishing()) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFinishing()) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
