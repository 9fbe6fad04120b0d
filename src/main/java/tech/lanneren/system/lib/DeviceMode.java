/*
 * Wraps the "devicemode" system service to read and set a kiosk or native mode and to pass mode
 * changes on to local listeners. setValue and getValue look the service up on every call;
 * exceptions are printed, and getValue then returns INVALID. Listeners are kept in a local list.
 * The first registration creates one binder stub, which is reused afterwards, and registers it
 * with the service. The stub is unregistered only when the list becomes empty. The stub hands each
 * change to every local listener while holding the same lock that registration uses.
 */
package tech.lanneren.system.lib;

import android.content.Context;
import android.os.IDeviceModeListener;
import android.util.Log;

import java.util.ArrayList;

public class DeviceMode {

    /**
     *                                                       *FONCTIONS : android.os.DeviceMode*
     *
     * public void registerListener(IDeviceModeListener listener) -> Cette méthode enregistre un listener de changement de mode kiosque.
     * public void setValue(int value) -> Définit le mode kiosque.
     * public int getValue() -> Retourne le mode kiosque.
     * public void unregisterListener(IDeviceModeListener listener) -> Cette méthode supprime un listener de changement de mode kiosque.
     *
     */


    private static final String TAG = "DeviceMode";

    /**
     * Context used for every getSystemService("devicemode") lookup; it is set once in the
     * constructor.
     */
    private Context mContext=null;
    /**
     * Local listeners, guarded by synchronized(this): register and unregister modify the list, and
     * the binder stub iterates over it.
     */
    private final ArrayList<DeviceModeListener> mListeners=new ArrayList<>();
    /**
     * Holds the single IDeviceModeListener stub given to the service; it is created lazily on
     * first registration and is not cleared on unregister, so a later first registration reuses
     * it.
     */
    private Object mDeviceModeListener=null;

    /**
     * Clé de verouillage.
     */
    public final static int KIOSK=1;
    /**
     * Clé de déverouillage.
     */
    public final static int NATIVE=0;
    /**
     * La clé donnée n'existe pas.
     */
    public final static int INVALID=-1;


    public DeviceMode(Context context) {
        this.mContext=context;
    }

    /**
     * Only KIOSK (1) and NATIVE (0) reach the service; for example setValue(2) logs an error and
     * changes nothing.
     */
    public void setValue(int mode) {
        try {
            if (mode == KIOSK || mode == NATIVE) {
                // Class.forName throws ClassNotFoundException when the platform class is absent,
                // which lands in the catch before the cast and service call are tried.
                Class.forName("android.os.DeviceMode");
                ((android.os.DeviceMode) mContext.getSystemService("devicemode")).setValue(mode);
            }
            else {
                Log.e(TAG, "Invalid device mode");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns INVALID (-1) when the class or service lookup fails, so callers can tell failure
     * apart from NATIVE (0) and KIOSK (1).
     */
    public int getValue() {
        try {
            Class.forName("android.os.DeviceMode");
            return ((android.os.DeviceMode) mContext.getSystemService("devicemode")).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return INVALID;
    }


    public void registerListener(DeviceModeListener listener) {

        synchronized (this) {
            try {
                mListeners.add(listener);

                // A size of 1 means this was the first listener; later additions only join the
                // list, because the stub is already registered with the service.
                if (mListeners.size() == 1) {
                    Class.forName("android.os.DeviceMode");
                    Class.forName("android.os.IDeviceModeListener");
                    if (mDeviceModeListener == null) {
                        mDeviceModeListener = new IDeviceModeListener.Stub() {
                            @Override
                            public void onDeviceModeChanged(int oldValue, int newValue) {
                                // Locks the outer instance so register and unregister cannot
                                // change the list during iteration; each listener's exception is
                                // caught so the remaining listeners are still called.
                                synchronized (DeviceMode.this) {
                                    for (DeviceModeListener l : mListeners) {
                                        try {
                                            l.onDeviceModeChanged(oldValue, newValue);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        };
                    }
                    ((android.os.DeviceMode) mContext.getSystemService("devicemode")).registerListener((IDeviceModeListener)mDeviceModeListener);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterListener(DeviceModeListener listener) {
        synchronized (this) {
            try {
                mListeners.remove(listener);

                // The service registration is dropped only when the last local listener is gone;
                // until then the single stub keeps serving the rest.
                if (mListeners.isEmpty()) {
                    Class.forName("android.os.DeviceMode");
                    Class.forName("android.os.IDeviceModeListener");
                    ((android.os.DeviceMode) mContext.getSystemService("devicemode")).unregisterListener((IDeviceModeListener)mDeviceModeListener);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
