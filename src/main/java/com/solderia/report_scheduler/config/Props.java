/*
 * Loads key/value settings with Apache Commons Configuration, either from a given file or from the
 * report_scheduler.properties resource on the classpath, and offers typed reads on top. overwrite
 * copies every key of another Props into this one, and updateToFile writes the result out. Read
 * and write errors are logged instead of thrown, so a failed load leaves an empty set of
 * properties.
 */
package com.solderia.report_scheduler.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Props {

    private static final Logger LOG = LoggerFactory.getLogger(Props.class);

    private static final String DEFAULT_PROPS_FILE_NAME = "/report_scheduler.properties";

    private final PropertiesConfiguration props = new PropertiesConfiguration();

    public Props(File file) {
        // Reads with the platform default charset, since no charset is given to the
        // InputStreamReader.
        try (Reader reader = new InputStreamReader(new FileInputStream(file))) {
            props.read(reader);
        } catch (IOException | ConfigurationException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    Props() {
        try {
            // If the resource is missing, getResourceAsStream returns null and this line throws a
            // NullPointerException, which is not caught here.
            try (Reader reader = new InputStreamReader(Props.class.getResourceAsStream(DEFAULT_PROPS_FILE_NAME))) {
                props.read(reader);
            }
        } catch (IOException | ConfigurationException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    public String get(String key) {
        return props.getString(key);
    }

    public Long getLong(String key) {
        // A missing key passes null to Long.parseLong, which throws NumberFormatException, unlike
        // getInteger.
        return Long.parseLong(get(key));
    }

    public Integer getInteger(String key) {
        String value = get(key);
        // Missing or blank values give null, e.g. "  " returns null and "42" returns 42; any other
        // non-numeric text throws NumberFormatException.
        return StringUtils.isBlank(value) ? null : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        // Only "true" in any letter case yields true; a missing key yields false.
        return Boolean.parseBoolean(get(key));
    }

    /**
     * Values from "props" will replace current props values.
     */
    public void overwrite(Props props) {
        // Keys present only in this object stay as they are; new keys are added without a log
        // line, since the debug message needs an old value.
        Iterator<String> keys = props.props.getKeys();
        while (keys.hasNext()) {
            String key = keys.next();
            String newValue = props.get(key);

            String oldValue = this.get(key);
            this.props.setProperty(key, newValue);
            if (oldValue != null && !oldValue.equals(newValue)) {
                LOG.debug("Defaults replaced {} -> {}", oldValue, newValue);
            }
        }
    }

    public void set(String key, String value) {
        props.setProperty(key, value);
    }

    /**
     * Replaces the file's whole content with the current properties.
     */
    public void updateToFile(File file) {
        try (Writer writer = new FileWriter(file)) {
            props.write(writer);
        } catch (IOException | ConfigurationException e) {
            LOG.error("Configuration file upgrade failed: " + e.getMessage(), e);
        }
    }

}
