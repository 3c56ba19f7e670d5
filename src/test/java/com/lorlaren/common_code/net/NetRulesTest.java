/*
 * Checks the network layer two ways. First, a real company-list request through GeneralServiceBiz
 * must reach both an RxJava observer and the default EventBus, with the event posted first.
 * Second, an OkHttp client runs AppParamsInterceptor in front of a terminal interceptor that
 * records each request and answers code 1000 itself. This lets the Auth-Bus-Id header and the sign
 * added to the form and to the query be read back and recomputed.
 */
package com.lorlaren.common_code.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.callback.ResponseEvent;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observer;

/** The network layer: the envelope through the real client, and the interceptor's company and sign rules. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest extends AppTestBase {

    /**
     * Both the subscriber and the observer add to this list, so its order shows which path ran
     * first. JUnit makes a new instance for each test, so the list starts empty.
     */
    private final List<String> codes = new ArrayList<>();

    @Subscribe
    public void onResponse(ResponseEvent event) {
        // Entries are prefixed with event or answer so that a single list keeps the order of both
        // paths.
        codes.add("event " + event.getCode());
    }

    @Test
    public void theEnvelopeReachesTheObserverAndIsPosted() {
        signIn();
        EventBus.getDefault().register(this);
        Observer<BaseResponse<List<CompanyInfo>>> observer = new Observer<BaseResponse<List<CompanyInfo>>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                codes.add("error " + e);
            }

            public void onNext(BaseResponse<List<CompanyInfo>> response) {
                codes.add("answer " + response.getCode());
            }
        };
        GeneralServiceBiz.getInstance(app()).getCompanyList(new RequestParams(), observer);
        // The wait is on the observer's entry; an event posted before it is already in the list by
        // then.
        idleUntil("the answer", () -> codes.contains("answer 1000"));
        EventBus.getDefault().unregister(this);
        int event = codes.indexOf("event 1000");
        // The event must be present and come before the observer's answer; on failure the whole
        // list is printed.
        assertTrue(codes.toString(), event >= 0 && event < codes.indexOf("answer 1000"));
    }

    @Test
    public void aCustomersCallIsScopedToItsOrderAndEveryCallIsSigned() throws Exception {
        CompanyInfo company = new CompanyInfo();
        // This company id is saved in the login store. A call with no narrower scope gets it as
        // its Auth-Bus-Id.
        company.setBus_id("cmp#1001");
        LoginUtil.saveCompanyInfo(app(), company);
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AppParamsInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("application/json"),
                                    "{\"code\":\"1000\"}")).build();
                }).build();
        // A customer edit carrying csr_customer_id 77 must be scoped to that order, giving
        // csr_order#77 instead of the company id.
        client.newCall(new Request.Builder().url("http://localhost/api/zf/v1/app/crm/customer/edit")
                .post(new FormBody.Builder().add("csr_customer_id", "77").build()).build()).execute();
        // A GET with a query string checks that the sign goes onto the URL as well as into a form.
        client.newCall(new Request.Builder().url("http://localhost/zf/v1/app/project/list?keyword=a").build()).execute();

        assertEquals("csr_order#77", sent.get(0).header("Auth-Bus-Id"));
        assertEquals("cmp#1001", sent.get(1).header("Auth-Bus-Id"));
        FormBody form = (FormBody) sent.get(0).body();
        List<String> pairs = new ArrayList<>();
        String sign = null;
        // Splits the form into the sign and the other name=value pairs, which include the
        // app_version the interceptor adds.
        for (int i = 0; i < form.size(); i++) {
            if (form.name(i).equals("sign")) {
                sign = form.value(i);
            } else {
                pairs.add(form.name(i) + "=" + form.value(i));
            }
        }
        // The pairs are sorted as whole name=value strings before they are joined.
        Collections.sort(pairs);
        // The sign is 8 digest characters followed by the ctime, so everything from index 8 on is
        // taken as the ctime.
        String ctime = sign.substring(8);
        // Rebuilds the signed text as key&ctime&pairs, hashes its UTF-8 bytes with MD5, and
        // formats the result as 32 lowercase hex digits, keeping leading zeros.
        String digest = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((RunTimeConstant.SIGN_KEY + "&" + ctime + "&" + String.join("&", pairs)).getBytes("UTF-8"))));
        // Only hex characters 12 to 19 of the digest form the sign's prefix.
        assertEquals(digest.substring(12, 20), sign.substring(0, 8));
        assertTrue(pairs.contains("app_version=" + RunTimeConstant.APP_VERSION));
        // The query sign has the same shape, 8 characters plus a ctime; here only its length is
        // checked, against the form ctime's length.
        assertEquals(8 + ctime.length(), sent.get(1).url().queryParameter("sign").length());
    }
}
