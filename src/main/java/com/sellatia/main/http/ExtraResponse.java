package com.sellatia.main.http;

import com.sellatia.http.BaseResponse;

/**
 * An answer that carries, beside "data", a second object "extraData".
 */
public class ExtraResponse<T, E> extends BaseResponse<T> {
    private E extraData;

    public E getExtraData() {
        return extraData;
    }
}
