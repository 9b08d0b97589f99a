package http;

/**
 * The client that asks a Converter.ConverterFactory for its converters and is handed to each of
 * its methods. The factory reads none of its members.
 */
public class RestClient {
}
