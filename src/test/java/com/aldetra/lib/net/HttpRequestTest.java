/*
 * Runs HttpRequest's builder against the backend started in setUp. The cases are a multipart
 * register with a photo file, a login sent as name-value pairs, a request to a port where nothing
 * answers, and a LoadDataAsync run on its own. Replies reach callbacks through the main looper, so
 * each case polls Waits.until, which idles the looper until the callback or toast has appeared.
 */
package com.aldetra.lib.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.aldetra.backend.Backend;
import com.aldetra.lib.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private Activity activity;
    /**
     * Collects the callback payloads; request() clears it first, so each call reads only its own
     * reply.
     */
    private final List<Object> replies = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ReturnInfo request(HttpRequest.Builder builder) {
        replies.clear();
        // The list type makes the reply parse as a list of ReturnInfo, and the listener keeps only
        // its first element.
        builder.listType(new TypeToken<ArrayList<ReturnInfo>>() {}.getType()).builder()
                .addDataListListener(objects -> replies.add(objects.get(0)));
        Waits.until(() -> !replies.isEmpty());
        return (ReturnInfo) replies.get(0);
    }

    @Test
    public void registersWithMultipartFormAndLogsInWithPairs() throws Exception {
        // A small temporary file passed as fileName, so the register form is sent as multipart.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("username", "小厨师");
        form.put("password", "secret");
        form.put("conform_password", "secret");
        form.put("mobile", "13900000000");
        ReturnInfo registered = request(new HttpRequest.Builder(activity, Config.getRegisterUrl())
                .postValue(form).fileName(photo.getPath()));
        // The backend's message is the assertion text, so a failed register shows its reason.
        assertEquals(registered.getMessage(), 1, registered.getFlag());

        ReturnInfo login = request(new HttpRequest.Builder(activity, Config.getLoginUrl()).postPairs(Arrays.asList(
                new BasicNameValuePair("username", "小厨师"), new BasicNameValuePair("password", "secret"))));
        assertEquals(1, login.getFlag());
    }

    @Test
    public void anEmptyReplyShowsTheNetworkToastAndNoCallback() {
        // Nothing answers on port 1, so the request gets no reply.
        new HttpRequest.Builder(activity, "http://localhost:1/").classType(ReturnInfo.class).builder()
                .addDataListener(object -> replies.add(object));
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("亲，网络不给力，请查看网络", ShadowToast.getTextOfLatestToast());
        // An empty reply must only toast; the data listener is never called.
        assertEquals(0, replies.size());
    }

    @Test
    public void aTaskRunWithoutTheAnimationSetterLeavesTheScreenUncovered() {
        LoadDataAsync task = new LoadDataAsync(activity);
        task.execute();
        Waits.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Without the animation setter, R.id.animation_layout must stay GONE through the whole
        // task.
        assertEquals(View.GONE, activity.findViewById(R.id.animation_layout).getVisibility());
    }
}
