package com.dorderel.gaodeditu.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service that a screen binds to in order to call it directly: the binder hands out the service.
 */
public abstract class BaseService extends Service {

    private final IBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class ServiceBinder extends Binder {

        public BaseService getService() {
            return BaseService.this;
        }
    }
}
