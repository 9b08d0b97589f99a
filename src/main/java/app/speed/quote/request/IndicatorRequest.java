package app.speed.quote.request;

/**
 * The indicators a quote subscription asks for (CosmosApi.sub's parameter).
 */
public class IndicatorRequest {
}
