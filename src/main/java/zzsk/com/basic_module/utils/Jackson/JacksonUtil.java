/*
 * Converts between JSON or XML text and maps, lists of maps and typed objects. It does so through
 * two shared static Jackson mappers: objectMapper for JSON, and xmlMapper, taken from
 * JacksonMapper.getMapper(), for XML. Every conversion catches the checked Jackson or IO
 * exception, prints or logs it, and returns a fallback instead of throwing: null for most readers,
 * an empty string for writers and an empty list for jsonArray2PojoList. Because the mappers are
 * shared, a configuration change made by one method stays in effect for later calls of the others.
 * Nested static classes give ISO-format serializers and deserializers for LocalDate and
 * LocalDateTime that only format or parse from Android API level O up.
 */
package zzsk.com.basic_module.utils.Jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zzsk.com.basic_module.utils.ShowUtils;

/** Jackson工具类 */
public final class JacksonUtil {
    /** objectMapper json解析 */
    private static ObjectMapper objectMapper = new ObjectMapper();
    /** objectMapper xml解析 */
    private static ObjectMapper xmlMapper = JacksonMapper.getMapper();

    /**
     * Throwing here blocks instantiation even through reflection, so the class is only usable
     * through its static helpers.
     */
    private JacksonUtil() {
        throw new AssertionError();
    }

    /**  json字符串转map */
    public static Map<String, Object> json2Map(String jsonStr) {
        try {
            // The anonymous TypeReference keeps the generic Map<String, Object> type at runtime,
            // so Jackson builds a map with nested objects as maps and arrays as lists.
            return objectMapper.readValue(jsonStr, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a parse or IO failure, so callers must check for null rather than
        // expect an empty map.
        return null;
    }

    /**  json字符串转pojo */
    public static <T> T json2Pojo(String jsonStr, Class<T> clazz) {
        try {
            return objectMapper.readValue(jsonStr, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**  json字符转集合类 */
    public static List<Map<String, Object>> jsonArray2ListMap(String jsonStr) {
        try {
            return objectMapper.readValue(jsonStr, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> ArrayList<T> jsonArray2PojoList(String jsonStr, Class<T> clazz) {
        ArrayList<T> ts = new ArrayList<>();
        try {
            // This switches the shared objectMapper to skip unknown JSON properties instead of
            // failing. The setting is never reset, so every later JSON read through this class,
            // json2Pojo included, also ignores unknown properties.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Building a CollectionType for a List of clazz lets Jackson create elements of the
            // requested class; a plain List.class would give a list of maps.
            CollectionType javaType = objectMapper.getTypeFactory().constructCollectionType(List.class, clazz);
            return objectMapper.readValue(jsonStr, javaType);
        } catch (IOException e) {
            ShowUtils.showErrorLog(e);
        }
        // Unlike the other readers, a failed parse gives an empty, mutable list rather than null.
        return ts;
    }

    /**  集合map转json字符串 */
    public static String listMap2JsonArray(List<Map<String, Object>> jsonList) {
        try {
            return objectMapper.writeValueAsString(jsonList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // An empty string signals failure; a successful write of an empty list gives "[]", so the
        // two cases stay distinguishable.
        return "";
    }

    /**   pojo转json字符串 */
    public static String pojo2Json(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**   pojo转xml字符串 */
    public static String pojo2Xml(Object object) {
        try {
            return xmlMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**   xml字符串转集合 */
    public static List<Map<String, Object>> xml2ListMap(String xml) {
        try {
            return xmlMapper.readValue(xml, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**   xml字符串转map */
    public static Map<String, Object> xml2Map(String xml) {
        try {
            return xmlMapper.readValue(xml, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** xml字符串转pojo */
    public static <T> T xml2Pojo(String xml, Class<T> clazz) {
        try {
            return xmlMapper.readValue(xml, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** xml字符串转集合Pojo */
    public static <T> List<T> xml2PojoList(String xml, Class<T> clazz) {
        // The collection type comes from the JSON mapper's type factory, while the read itself
        // goes through xmlMapper.
        CollectionType javaType = objectMapper.getTypeFactory().constructCollectionType(List.class, clazz);
        try {
            return xmlMapper.readValue(xml, javaType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 序列化
     */
    public static class JsonLocalDateSerializer extends JsonSerializer<LocalDate> {



        @Override
        public void serialize(LocalDate localDate, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            String date = null;
            // LocalDate formatting is reached only on API level O or higher; below it, date stays
            // null and the generator is asked to write a null string.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                date = localDate.format(DateTimeFormatter.ISO_DATE);
            }
            jsonGenerator.writeString(date);
        }
    }

    /**
     * 反序列化
     */
    public static class JsonLocalDateDeserializer extends JsonDeserializer<LocalDate> {


        @Override
        public LocalDate deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            // Surrounding whitespace is stripped before parsing. ISO_DATE accepts year-month-day
            // text with an optional offset, and any other text makes LocalDate.parse throw an
            // unchecked DateTimeParseException that this method does not catch.
            String date = jsonParser.getText().trim();
            LocalDate result = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                result = LocalDate.parse(date, DateTimeFormatter.ISO_DATE);
            }
            return result;
        }
    }

    /**
     * 反序列化
     */
    public static class JsonLocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

        @Override
        public LocalDateTime deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
            String date = jsonParser.getText().trim();
            LocalDateTime result = null;
            // On API levels below O no parsing happens, and the property deserializes to null
            // whatever the text was.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                result = LocalDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME);
            }
            return result;
        }
    }

    /**
     * 序列化
     */
    public static class JsonLocalDateTimeSerializer extends JsonSerializer<LocalDateTime> {

        @Override
        public void serialize(LocalDateTime localDateTime, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            String date = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // ISO_DATE_TIME writes the date, a 'T' and the time; a LocalDateTime has no offset
                // or zone, so none is appended.
                date = localDateTime.format(DateTimeFormatter.ISO_DATE_TIME);
            }
            jsonGenerator.writeString(date);
        }
    }

}
