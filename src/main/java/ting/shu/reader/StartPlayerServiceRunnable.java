/*
 * Starting the service before binding keeps it running after the activity unbinds;
 * BIND_AUTO_CREATE creates it if needed, and the activity's serviceConnection receives the
 * binding.
 */
package ting.shu.reader;

import android.content.Context;
import android.content.Intent;

import ting.shu.reader.ui.PlayerActivity;

/**
 * Starts the service and binds to it.
 */
public final class StartPlayerServiceRunnable implements Runnable {

    public final PlayerActivity activity;

    public StartPlayerServiceRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent service = new Intent(activity, TingShuService.class);
        activity.startService(service);
        activity.bindService(service, activity.serviceConnection, Context.BIND_AUTO_CREATE);
    }

}
