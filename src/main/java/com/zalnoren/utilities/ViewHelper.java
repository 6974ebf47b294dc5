package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalnoren.activities.IEventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;

public class ViewHelper {

    /**
     * the application's colour, the accent colour when the application has none
     * @param context activity implementing IApplication
     * @return colour
     */
    public static int getColor(Context context) {
        Application application = getViewApplication(context);

        if (application != null && application.getColor() != null && application.getColor().length() > 0) {
            String color = application.getColor();
            if (!color.startsWith("#"))
                color = "#" + color;

            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return ContextCompat.getColor(context, R.color.accentColor);
    }

    public static Application getViewApplication(Context context) {
        return ((IApplication) context).getEventApplication();
    }

    public static Event getViewEvent(Activity activity) {
        return ((IEventActivity) activity).getEvent();
    }

    public static void setViewEvent(Event event, Activity activity) {
        ((IEventActivity) activity).setEvent(event);
    }

    public static void updateTitle(String title, Activity activity) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null && title != null)
            actionBar.setTitle(title);
    }

    public static void populateTeamGame(TextView name, TextView score, String teamName, String teamScore, boolean winner) {
        if (name != null) {
            name.setText(teamName);
            name.setTypeface(null, winner ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (score != null) {
            score.setText(teamScore);
            score.setTypeface(null, winner ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
