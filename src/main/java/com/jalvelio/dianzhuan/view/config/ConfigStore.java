/*
 * Reads and writes a properties file named config inside the app's private config directory
 * through one shared instance. Every read loads the whole file. Every set, update or removal loads
 * the file, changes that copy and rewrites the whole file. Each call needs a context, set through
 * getInstance first.
 */
package com.jalvelio.dianzhuan.view.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigStore {
    private static final String CONFIG_NAME = "config";

    public static final String UNIQUE_ID_KEY = "APP_UNIQUEID";

    /**
     * Single shared instance; getInstance replaces its context on every call, so later file access
     * uses the last caller's context.
     */
    private static ConfigStore INSTANCE = new ConfigStore();

    private Context context;

    public static ConfigStore getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getProperty(String key) {
        String property = null;
        Properties currentProperties = loadProperties();
        if (currentProperties != null) {
            property = currentProperties.getProperty(key);
        }

        return property;
    }

    public Properties loadProperties() {
        FileInputStream fis = null;
        Properties properties = new Properties();
        try {
            // getDir returns the private directory, creating it if needed; the file inside it is
            // also named config.
            File dirConf = context.getDir(CONFIG_NAME, Context.MODE_PRIVATE);

            fis = new FileInputStream(dirConf.getPath() + File.separator + CONFIG_NAME);

            properties.load(fis);
        } catch (Exception e) {
        } finally {
            // If the file is missing, the open throws and fis stays null, so close throws too;
            // both exceptions are swallowed and an empty Properties is returned.
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return properties;
    }

    private void saveProperties(Properties p) {
        FileOutputStream fos = null;
        try {
            File dirConf = context.getDir(CONFIG_NAME, Context.MODE_PRIVATE);
            File conf = new File(dirConf, CONFIG_NAME);
            fos = new FileOutputStream(conf);

            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void updateProperties(Properties p) {
        Properties properties = loadProperties();
        // Keys in p overwrite stored ones with the same name; other stored keys are kept.
        properties.putAll(p);
        saveProperties(properties);
    }

    public void setProperty(String key, String value) {
        Properties properties = loadProperties();
        properties.setProperty(key, value);
        saveProperties(properties);
    }

    /**
     * 批量删除属性
     */
    public void removeProperties(String... keys) {
        Properties properties = loadProperties();
        // Keys that are not stored are skipped; the file is rewritten even when nothing was
        // removed.
        for (String key : keys)
            properties.remove(key);
        saveProperties(properties);
    }


}
