/*
 * Checks NetWorks calls against the mock backend that TestBackend provides. Each call gets a Reply
 * observer, which keeps the one value or error it receives. The test thread then waits for it with
 * get() or error(). sendCode and login chain the sign-in steps. sendCode asks for an SMS code and
 * reads that code back from the backend, and login hands it to GetLogin. Member calls send
 * whatever JWT is stored in SharedPrefUtil, so the tests log in and store the JWT before calling
 * them.
 */
package com.example.mentaldrillapp.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.base.AddOnlinetimeBase;
import com.example.mentaldrillapp.base.LoginBase;
import com.example.mentaldrillapp.base.SendCodeBase;
import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.httpbase.UploadPicBean;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import backend.MockBackend;
import rx.Observer;

@RunWith(RobolectricTestRunner.class)
public class NetWorksBackendTest {
    /**
     * Read by sendCode to learn the SMS code the backend issued for a mobile. Each test uses its
     * own mobile number.
     */
    private MockBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    /** The reply (or the error) of one NetWorks call, waited for on the main looper. */
    static class Reply<T> implements Observer<T> {
        /**
         * Holds either the T delivered by onNext or the Throwable from onError, whichever came
         * last. Null means nothing has arrived yet, which is what both waits poll for.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        public void onCompleted() {
        }

        public void onError(Throwable e) {
            result.set(e);
        }

        public void onNext(T t) {
            result.set(t);
        }

        @SuppressWarnings("unchecked")
        T get() throws Exception {
            TestBackend.await(() -> result.get() != null);
            if (result.get() instanceof Throwable) {
                throw new AssertionError("unexpected error", (Throwable) result.get());
            }
            return (T) result.get();
        }

        /**
         * The cast throws if a value arrived instead of an error, which fails a test that expected
         * refusal.
         */
        Throwable error() throws Exception {
            TestBackend.await(() -> result.get() != null);
            return (Throwable) result.get();
        }
    }

    /**
     * A reply code of 1 means the backend accepted the request. The code itself is read from
     * backend state rather than from the reply.
     */
    private String sendCode(String mobile) throws Exception {
        Reply<SendCodeBase> sent = new Reply<>();
        NetWorks.GetCode(mobile, sent);
        assertEquals(1, sent.get().getCode());
        return backend.smsCode(mobile);
    }

    /**
     * Returns without waiting, so the caller picks get() for success or error() for refusal.
     */
    private Reply<LoginBase> login(String mobile, String code) {
        Reply<LoginBase> reply = new Reply<>();
        NetWorks.GetLogin(mobile, code, "1", "device", reply);
        return reply;
    }

    @Test
    public void codeThenLoginThenMemberInfo() throws Exception {
        String code = sendCode("13800000011");
        // Codes issued by the backend are five characters long.
        assertEquals(5, code.length());
        LoginBase login = login("13800000011", code).get();
        assertEquals(1, login.getCode());
        // Getmemberinfo sends the stored JWT. Without this step the call is answered with -1003,
        // as the no-JWT test shows.
        SharedPrefUtil.putString(SharedPrefUtil.JWT, login.getData().getJwt());

        Reply<UserBase> info = new Reply<>();
        NetWorks.Getmemberinfo(info);
        UserBase user = info.get();
        assertEquals(1, user.getCode());
        assertEquals("13800000011", user.getData().getMobile());
        assertEquals("", user.getData().getCoverPath());
    }

    @Test
    public void wrongOrReusedCodeIsRefusedWithTheServersMessage() throws Exception {
        String code = sendCode("13800000012");
        // Picks a code that surely differs from the issued one: "11111" if the issued code happens
        // to be "00000", else "00000".
        String wrong = code.equals("00000") ? "11111" : "00000";
        Throwable refused = login("13800000012", wrong).error();
        assertTrue(refused instanceof ResultException);
        // The refusal arrives through onError as a ResultException whose message is the server's
        // text.
        assertEquals("验证码错误或已失效", refused.getMessage());

        // A wrong attempt does not use up the real code, but the real code works only once: the
        // second login with it is refused.
        assertEquals(1, login("13800000012", code).get().getCode());
        assertTrue(login("13800000012", code).error() instanceof ResultException);
    }

    @Test
    public void uploadOfAMissingFileReachesOnError() throws Exception {
        Reply<UploadPicBean> upload = new Reply<>();
        // A missing file is reported through onError, not thrown from UploadPic.
        NetWorks.UploadPic(new File("no-such-picture.png"), upload);
        assertTrue(upload.error() instanceof IllegalStateException);
    }

    @Test
    public void memberCallWithoutJwtIsAnsweredNotLoggedIn() throws Exception {
        Reply<UserBase> info = new Reply<>();
        NetWorks.Getmemberinfo(info);
        // Not logged in is delivered through onNext with code -1003, and the reply still carries
        // data, with a coin count of 0. The second get() reads the same stored reply.
        assertEquals(-1003, info.get().getCode());
        assertEquals(0, info.get().getData().getCoin());
    }

    @Test
    public void onlineTimeAddsUp() throws Exception {
        String code = sendCode("13800000013");
        SharedPrefUtil.putString(SharedPrefUtil.JWT, login("13800000013", code).get().getData().getJwt());
        for (int i = 0; i < 2; i++) {
            Reply<AddOnlinetimeBase> added = new Reply<>();
            NetWorks.Addonlinetime(added);
            assertEquals(1, added.get().getCode());
        }
        Reply<UserBase> info = new Reply<>();
        NetWorks.Getmemberinfo(info);
        // Two Addonlinetime calls give 120, so each call adds 60 to the member's online time.
        assertEquals(120, info.get().getData().getOnlineTime());
    }
}
