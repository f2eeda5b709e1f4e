/*
 * Builds a lookup from Windows time zone names to Java zone IDs by SAX-parsing the bundled
 * windowsZones.xml resource once, when the class loads, and answers lookups through the single
 * INSTANCE. The constructor passes itself to the parser as the handler, so startElement fills the
 * shared static map while INSTANCE is being built.
 */
package com.solderia.report_scheduler.scheduler.timezone;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TimeZoneUtils extends DefaultHandler {

    private static final Map<String, String> timeZoneMap;
    public static final TimeZoneUtils INSTANCE;

    static {
        // The map must exist before INSTANCE is constructed, because the constructor's parse
        // writes into it through startElement.
        timeZoneMap = new HashMap<>();
        INSTANCE = new TimeZoneUtils();
    }

    private TimeZoneUtils() {
        // Parse the internal xml file and create hashmap of windows to java timezones
        InputStream is = getClass().getResourceAsStream("windowsZones.xml");
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(false);
        SAXParser saxParser;
        try {
            saxParser = factory.newSAXParser();
            // The parse calls back into startElement on this same object for every element.
            saxParser.parse(is, this);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // A parse failure surfaces as a RuntimeException during class initialisation.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public String windowsToJavaID(String tzID) {
        // Returns null for any name that had no "001" entry in the XML.
        return timeZoneMap.get(tzID);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("mapZone".equals(qName)) {
            String type = attributes.getValue("type");
            // The type attribute can list several Java IDs separated by spaces; only the first is
            // kept.
            String[] javaIDs = type.split(" ");
            String winID = attributes.getValue("other");
            String territory = attributes.getValue("territory");
            // Only territory "001" rows are stored, so each Windows name maps to one ID; a
            // repeated name overwrites the earlier value.
            if ("001".equals(territory)) {
                timeZoneMap.put(winID, javaIDs[0]);
            }
        }
    }

    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // Any external entity, such as a DTD reference, resolves to empty input, so nothing is
        // fetched while parsing.
        return new InputSource(new StringReader(""));
    }
}
