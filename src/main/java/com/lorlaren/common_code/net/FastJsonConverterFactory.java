/*
 * Retrofit converter factory that uses fastjson in both directions: request objects are serialized
 * to a UTF-8 JSON body, and response bodies are parsed into the declared type. After parsing,
 * responses that are a BaseResponse also publish their code, description and parsed system notice
 * on the default EventBus.
 */
package com.lorlaren.common_code.net;

import com.alibaba.fastjson.JSON;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.SystemNoticeBean;
import com.lorlaren.common_code.callback.ResponseEvent;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConverterFactory<T> extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("utf-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<T, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<T, RequestBody>() {
            @Override
            public RequestBody convert(T t) throws IOException {
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONString(t)
                                                          .getBytes(UTF_8));
            }
        };
    }

    @Override
    public Converter<ResponseBody, T> responseBodyConverter(final Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, T>() {
            @Override
            public T convert(ResponseBody responseBody) throws IOException {
                // string() reads the whole body into memory. It is parsed with the reflected Type,
                // so generic types keep their type arguments.
                String jsonStr = responseBody.string();
                T t = JSON.parseObject(jsonStr, type);
                // Any failure here, such as a response type that is not a BaseResponse or a notice
                // that cannot be parsed, is swallowed. The event is then skipped, but the parsed
                // object is still returned.
                try {
                    EventBus.getDefault()
                            .post(new ResponseEvent(JsonConverter.parseObjectFromJsonString(((BaseResponse) t).get_sys_notice(), SystemNoticeBean.class), ((BaseResponse) t).getCode(), ((BaseResponse) t).getDescription()));
                } catch (Exception e) {
                }
                return t;
            }
        };
    }
}
