package stubserver;

/** One path of the stand-in server: answers a JsonElement, a String (HTML/text) or byte[]. */
public interface Endpoint {
    Object answer(Request request) throws Exception;
}
