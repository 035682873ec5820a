package com.ixlavik.zenvidex.plugin.floatlayer;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevio.unifyservice.UnifyService$$UnifyLogin;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.interfaces.FloatLayerInterface;

/**
 * Plugin "float_layer": the float ball (离乐球) over the game's screen after login. A plain drawn ball (no art
 * is shipped); a tap runs the user-centre service.
 */
public class FloatLayerPlugin extends Plugin implements FloatLayerInterface {
    public static final String TAG = "FloatLayerPlugin";

    @Override
    public void showFloatView(final Activity activity, final boolean show) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                View ball = content.findViewWithTag(TAG);
                if (ball == null) {
                    int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                    circle.getPaint().setColor(0xccff8800);
                    ball = new View(activity);
                    ball.setTag(TAG);
                    ball.setBackgroundDrawable(circle);
                    ball.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UnifyService$$UnifyLogin().run(activity);
                        }
                    });
                    content.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
                }
                ball.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void hideFloatView(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                content.removeView(content.findViewWithTag(TAG));
            }
        });
    }
}
