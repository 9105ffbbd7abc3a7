/*
 * Manual test screen for NutCardSunMiService with four buttons. ButterKnife binds them, and the
 * shared click handler, in onCreate.
 */
package com.dramevik.nutcards.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.service.NutCardSunMiService;

public class TestServiceActivity extends AppCompatActivity {

    @BindView(R.id.bind_service)
    Button bindService;
    @BindView(R.id.unbind_service)
    Button unbindService;
    @BindView(R.id.start_service)
    Button startService;
    @BindView(R.id.stop_service)
    Button stopService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_service);
        // Binding must come after setContentView, because the button IDs exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    /**
     * Bind and unbind do nothing. Start launches NutCardSunMiService with an orderId extra, and
     * stop stops it.
     */
    @OnClick({R.id.bind_service, R.id.unbind_service, R.id.start_service, R.id.stop_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_service:
                break;
            case R.id.unbind_service:
                break;
            case R.id.start_service:
                Intent startIntent = new Intent(this, NutCardSunMiService.class);
                // Each start sends the same fixed orderId string extra to the service.
                startIntent.putExtra("orderId", "5838");
                startService(startIntent);
                break;
            case R.id.stop_service:
                Intent stopIntent = new Intent(this, NutCardSunMiService.class);
                // The stop intent names only the service class, which is enough to stop the
                // running instance.
                stopService(stopIntent);
                break;
        }
    }
}
