/*
 * Test screen for ControlCircleView: a click shows a toast naming the side of the circle that was
 * pressed, and the press listener logs touch down and release, reading the direction again on
 * release.
 */
package com.lorlaren.common_code.pages.monitor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.widget.ControlCircleView;

public class DemoActivtiy extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        final ControlCircleView circleView = findViewById(R.id.control_circle);
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reflects the last press the view recorded.
                int pos = circleView.getPressDirection();
                // press direction: 1 left, 2 top, 3 right, 4 bottom
                switch (pos) {
                    // Values other than 1 to 4 fall through the switch and show no toast.
                    case 1:
                        ToastView.showAutoDismiss(DemoActivtiy.this, "left");
                        break;
                    case 2:
                        ToastView.showAutoDismiss(DemoActivtiy.this, "top");
                        break;
                    case 3:
                        ToastView.showAutoDismiss(DemoActivtiy.this, "right");
                        break;
                    case 4:
                        ToastView.showAutoDismiss(DemoActivtiy.this, "bottom");
                        break;
                }
            }
        });
        // Logs at error level under the inherited TAG; onUP also prints the direction so it can be
        // compared with what the click handler reads.
        circleView.setOnPressListener(new ControlCircleView.OnPressListener() {
            @Override
            public void onDown() {
                Log.e(TAG, "onDown: ");
            }

            @Override
            public void onUP() {
                Log.e(TAG, "onUP: "+circleView.getPressDirection() );
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
