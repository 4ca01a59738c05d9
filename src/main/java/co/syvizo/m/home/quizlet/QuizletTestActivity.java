/*
 * Presents a screen of buttons, each launching one Quizlet flow: the pack uploader, OAuth login,
 * the marketplace, email login, or a local JSON parse. onCreate inflates the layout and wires each
 * button to its action. Apart from the parse, each action hands off to another screen, either
 * through an explicit intent or through that screen's start helper. The parse feeds a fixed sample
 * response through Gson into the response model and logs the result, without touching the network
 * or stored state.
 */
package co.syvizo.m.home.quizlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.auth.QuizletOAuthActivity;
import co.syvizo.m.home.quizlet.creator.downloader.PackUploaderActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.sets.SetDetailsResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QuizletTestActivity extends Activity {
    private static final LLog LOG = LLogImpl.getLogger(QuizletTestActivity.class, false);

    private boolean next = true;

    /**
     * Opens PackUploaderActivity. No query is built or run here.
     */
    private void openPackUploader() {

        // The intent carries no extras, so the uploader receives nothing from this screen.
        Intent intent = new Intent(this, PackUploaderActivity.class);
        startActivity(intent);

    }


    /**
     * Checks that a stored response body deserializes into QResponses of SetDetailsResponse; the
     * outcome shows up only in the debug log.
     */
    private void fromJson() {
        // A fixed sample holding one response with set and term models plus paging data, in the
        // shape QResponses expects.
        String json = "{\"responses\":[{\"models\":{\"image\":[],\"set\":[{\"id\":187402923,\"timestamp\":1486595414,\"lastModified\":1493986764,\"publishedTimestamp\":1486595690,\"creatorId\":46168395,\"wordLang\":\"en\",\"defLang\":\"en\",\"title\":\"English\",\"passwordUse\":false,\"passwordEdit\":false,\"accessType\":2,\"description\":\"\",\"numTerms\":90,\"hasImages\":false,\"parentId\":0,\"creationSource\":1,\"privacyLockStatus\":0,\"_webUrl\":\"https://quizlet.com/187402923/english-flash-cards/\"}],\"term\":[{\"id\":6779629003,\"word\":\"20. sullen\",\"_wordTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIHN1bGxlbg&s=w6NxBawq\",\"_wordSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIHN1bGxlbg&s=w6NxBawq&speed=70\",\"_wordAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIHN1bGxlbg&s=w6NxBawq\",\"definition\":\"adjective bad-tempered and sulky; gloomy\",\"_definitionTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlIGJhZC10ZW1wZXJlZCBhbmQgc3Vsa3k7IGdsb29teQ&s=7WXBw8iw\",\"_definitionSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlIGJhZC10ZW1wZXJlZCBhbmQgc3Vsa3k7IGdsb29teQ&s=7WXBw8iw&speed=70\",\"_definitionAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlIGJhZC10ZW1wZXJlZCBhbmQgc3Vsa3k7IGdsb29teQ&s=7WXBw8iw\",\"_imageUrl\":null,\"setId\":187402923,\"rank\":80,\"lastModified\":1493986873,\"wordCustomAudioId\":null,\"definitionCustomAudioId\":null,\"definitionImageId\":null},{\"id\":6779627935,\"word\":\"20. jocund\",\"_wordTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIGpvY3VuZA&s=Jzme2KhU\",\"_wordSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIGpvY3VuZA&s=Jzme2KhU&speed=70\",\"_wordAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MjAuIGpvY3VuZA&s=Jzme2KhU\",\"definition\":\"adjective\\n cheerful and lighthearted\",\"_definitionTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlCiBjaGVlcmZ1bCBhbmQgbGlnaHRoZWFydGVk&s=3rzHS7Qo\",\"_definitionSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlCiBjaGVlcmZ1bCBhbmQgbGlnaHRoZWFydGVk&s=3rzHS7Qo&speed=70\",\"_definitionAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=YWRqZWN0aXZlCiBjaGVlcmZ1bCBhbmQgbGlnaHRoZWFydGVk&s=3rzHS7Qo\",\"_imageUrl\":null,\"setId\":187402923,\"rank\":81,\"lastModified\":1493986866,\"wordCustomAudioId\":null,\"definitionCustomAudioId\":null,\"definitionImageId\":null},{\"id\":6091602645,\"word\":\"12. caveat\",\"_wordTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MTIuIGNhdmVhdA&s=PTt.mkPR\",\"_wordSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MTIuIGNhdmVhdA&s=PTt.mkPR&speed=70\",\"_wordAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=MTIuIGNhdmVhdA&s=PTt.mkPR\",\"definition\":\"noun\\n\\na warning or proviso of specific stipulations, conditions, or limitations.\",\"_definitionTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=bm91bgoKYSB3YXJuaW5nIG9yIHByb3Zpc28gb2Ygc3BlY2lmaWMgc3RpcHVsYXRpb25zLCBjb25kaXRpb25zLCBvciBsaW1pdGF0aW9ucy4&s=B8KsWUjc\",\"_definitionSlowTtsUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=bm91bgoKYSB3YXJuaW5nIG9yIHByb3Zpc28gb2Ygc3BlY2lmaWMgc3RpcHVsYXRpb25zLCBjb25kaXRpb25zLCBvciBsaW1pdGF0aW9ucy4&s=B8KsWUjc&speed=70\",\"_definitionAudioUrl\":\"https://quizlet.com/tts/en.mp3?v=14&b=bm91bgoKYSB3YXJuaW5nIG9yIHByb3Zpc28gb2Ygc3BlY2lmaWMgc3RpcHVsYXRpb25zLCBjb25kaXRpb25zLCBvciBsaW1pdGF0aW9ucy4&s=B8KsWUjc\",\"_imageUrl\":null,\"setId\":187402923,\"rank\":0,\"lastModified\":1488925889,\"wordCustomAudioId\":null,\"definitionCustomAudioId\":null,\"definitionImageId\":null}]},\"paging\":{\"total\":91,\"page\":1,\"perPage\":500,\"token\":\"suTfjS6eza.KSG2qwXRBQFdqV4YT\"}}]}";
        // The whole body is logged before parsing, so a parse failure can be matched against its
        // input.
        LOG.d("Using json: " + json);

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic argument past erasure; with only
            // QResponses.class, Gson would leave the nested items as generic maps.
            Type responseType = new TypeToken<QResponses<SetDetailsResponse>>() {
            }.getType();
            // The result is held as a raw QResponses; only its string form is used below, so no
            // element type is needed.
            QResponses responses = gson.fromJson(json, responseType);
            LOG.d("After deserialize: " + responses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMailAuth() {
        // Starts email login with a plain explicit intent and no extras.
        Intent intent = new Intent(this, QuizletEmailAuthActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail on setOnClickListener.
        setContentView(R.layout.activity_quizlettest);

        findViewById(R.id.quizlet_execute_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens the pack uploader screen.
                openPackUploader();
            }
        });

        findViewById(R.id.quizlet_start_oauth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuizletTestActivity.this is needed because plain this would be the click
                // listener, not a Context.
                Intent intent = new Intent(QuizletTestActivity.this, QuizletOAuthActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.quizlet_start_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marketplace opens through its own static start helper, not through an intent
                // built here.
                QuizletMarketPlaceActivity.start(QuizletTestActivity.this);
            }
        });

        findViewById(R.id.quizlet_start_mail_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMailAuth();
            }
        });

        findViewById(R.id.quizlet_fromjson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing runs synchronously on the UI thread during the click.
                fromJson();
            }
        });


    }

}
