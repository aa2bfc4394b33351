/*
 * Keeps one XmlMapper for the whole process; getMapper returns that same object on every call.
 */
package zzsk.com.basic_module.utils.Jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

/**
 * 共用的 XML ObjectMapper（XmlMapper）：忽略未知字段
 */
public class JacksonMapper {
    /**
     * Unknown XML elements are skipped instead of failing deserialization.
     */
    private static final ObjectMapper MAPPER = new XmlMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getMapper() {
        return MAPPER;
    }
}
