/*
 * Produces one UUID per device and shares it through a static field, so the first constructor call
 * fixes the value for every later instance and getUuid only reads it. The value comes from a
 * stored "uuid" preference if present, else a name-based UUID from the Android ID, else from the
 * telephony device id, else a random one.
 */
package com.rd.yibao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUuidFactory {
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";//一个错误的androidId
    /**
     * Shared by all instances; it is filled under the class lock with a second null check, so
     * concurrent first constructions compute it once.
     */
    protected static UUID uuid;//UUID实例

    public DeviceUuidFactory(Context context)
    {
        if( uuid ==null )
        {
            synchronized (DeviceUuidFactory.class)
            {
                if( uuid == null)
                {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // A stored value must be a valid UUID string, since fromString is applied to
                    // it as is.
                    final String id = prefs.getString("uuid", null);
                    if(id != null)
                    {
                        // 若之前保存过就直接使用
                        uuid = UUID.fromString(id);
                    }
                    else
                    {
                        //获取到Android ID
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try
                        {
                            // The single rejected Android ID value falls through to the device id
                            // path.
                            if( ! androidId.equals(BAD_ANDROID_ID) )
                            {
                                //只要得到的androidId不是错误的，直接使用
                                //getBytes()返回的是byte[]类型结果
                                uuid = UUID.nameUUIDFromBytes( androidId.getBytes("utf8"));
                            }
                            else
                            {
                                //通过设备ID获取，取不到时随机生成
                                final String deviceId = ( (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                uuid = deviceId!=null ? UUID.nameUUIDFromBytes( deviceId.getBytes("utf8")) : UUID.randomUUID();
                            }
                        }
                        catch(UnsupportedEncodingException e )
                        {
                            // If UTF-8 were reported unsupported, uuid stays null and the next
                            // construction tries again.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    public UUID getUuid()
    {
        return uuid;
    }
}
