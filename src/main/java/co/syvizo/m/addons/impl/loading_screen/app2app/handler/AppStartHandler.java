/*
 * Starts the app a child app asks for, through the loading screen. handleMessage parses the
 * message content as a JSON object into AppStartContent. It then runs a LoadingScreenLauncher on
 * that object's package name, passing itself as the listener for launch failures. A parse failure
 * and a failed launch are both reported through ExceptionHandler.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenLauncher;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content.AppStartContent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class AppStartHandler implements LoadingScreenLauncher.OnLaunchFailedListener {

    private static final LLog LOG = LLogImpl.getLogger(AppStartHandler.class, true);

    private Context context;

    public AppStartHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the content is not valid JSON for AppStartContent;
     * handleMessage treats null as the error case.
     */
    private AppStartContent tryExtractFromJson(String json) {
        ObjectMapper mapper = new ObjectMapper();

        try {
            return mapper.readValue(json, mapper.getTypeFactory().constructType(AppStartContent.class));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void handleMessage(App2AppMessage message) {
        LOG.v("handle message");

        String content = message.getContent();
        LOG.d("Extracted json: " + content);
        AppStartContent parsedContent = tryExtractFromJson(content);

        if (null != parsedContent) {
            new LoadingScreenLauncher(context, this).execute(parsedContent.packageName);
        } else {
            LOG.e("json problem: " + message);
            // The raw content is wrapped between markers so that its exact start and end,
            // including empty or whitespace-only content, show in the report.
            ExceptionHandler.logAndSendException(new IllegalStateException("appStart.json could not be decoded: |JSON_START| " + content + " |END_JSON| message: " + message));

        }
    }

    @Override
    public void onLaunchFailed() {
        LOG.w("onLaunchFailed");
        ExceptionHandler.logAndSendException(new IllegalStateException("launch failed"));
    }
}
