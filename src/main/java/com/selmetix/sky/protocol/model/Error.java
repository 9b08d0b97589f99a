/*
 * Lists the kinds of request error. ErrorParse turns each kind into message text by picking an
 * ErrorMessageIds id and reading it through ResourceUtils.getString2.
 */
package com.selmetix.sky.protocol.model;

import app.sky2.ErrorMessageIds;
import app.util2.ResourceUtils;

/**
 * 类描述：Error枚举及其转换
 */

public enum Error {
    /**
     * Each new constant needs a matching case in parse2Str; without one it falls back to the
     * unknown-error text.
     */
    NetDisconnected, SkyDisConnected, SkyIsConnecting, InvalidLinstener, RequestTimeout, DataError, NoData, RequestError,
    ServerError, SKYUNLOGIN, GPS_AND_LOCATION_OFF, LOCATION_TIMEOUT, PlugUpdateError, UnknownError, ParseError;

    public static class ErrorParse {
        public static String parse2Str(Error error) {
            // The unknown-error text is fetched before the switch, so it is what comes back for
            // any constant without a case; at present all fifteen constants have one.
            int id = ErrorMessageIds.unknown_error;
            String msg = ResourceUtils.getString2(id);
            // Switching on a null error throws NullPointerException before any case runs.
            switch (error) {
                case NetDisconnected:
                    id = ErrorMessageIds.network_connection_failed;
                    msg = ResourceUtils.getString2(id);
                    break;
                case SkyDisConnected:
                    id = ErrorMessageIds.server_connection_failed;
                    msg = ResourceUtils.getString2(id);
                    break;
                case SkyIsConnecting:
                    id = ErrorMessageIds.network_in_connection;
                    msg = ResourceUtils.getString2(id);
                    break;
                case InvalidLinstener:
                    id = ErrorMessageIds.invalid_data;
                    msg = ResourceUtils.getString2(id);
                    break;
                case RequestTimeout:
                    id = ErrorMessageIds.data_request_timeout;
                    msg = ResourceUtils.getString2(id);
                    break;
                case DataError:
                    id = ErrorMessageIds.data_format_error;
                    msg = ResourceUtils.getString2(id);
                    break;
                case NoData:
                    id = ErrorMessageIds.no_data;
                    msg = ResourceUtils.getString2(id);
                    break;
                case RequestError:
                    id = ErrorMessageIds.request_format_error;
                    msg = ResourceUtils.getString2(id);
                    break;
                case ServerError:
                    id = ErrorMessageIds.server_error;
                    msg = ResourceUtils.getString2(id);
                    break;
                case SKYUNLOGIN:
                    id = ErrorMessageIds.server_login_failed;
                    msg = ResourceUtils.getString2(id);
                    break;
                case GPS_AND_LOCATION_OFF:
                    id = ErrorMessageIds.gps_positioning_shutdown;
                    msg = ResourceUtils.getString2(id);
                    break;
                case LOCATION_TIMEOUT:
                    id = ErrorMessageIds.location_request_timeout;
                    msg = ResourceUtils.getString2(id);
                    break;
                // PlugUpdateError shares the unknown-error id, so it returns the same text as
                // UnknownError.
                case PlugUpdateError:
                    id = ErrorMessageIds.unknown_error;
                    msg = ResourceUtils.getString2(id);
                    break;
                case ParseError:
                    id = ErrorMessageIds.data_parsing_error;
                    msg = ResourceUtils.getString2(id);
                    break;
                case UnknownError:
                    id = ErrorMessageIds.unknown_error;
                    msg = ResourceUtils.getString2(id);
                    break;
            }
            // Each case overwrites msg, so the string returned is the one read for the matched id;
            // NoData, for example, returns the text for ErrorMessageIds.no_data.
            return msg;
        }
    }
}
