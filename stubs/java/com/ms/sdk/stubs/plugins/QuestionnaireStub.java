// Stand-in for the questionnaire (survey) plugin (module questionnaire): a survey is open to the
// player that channel login signed in; opening it answers the survey address built from the fields sent,
// and fails while nobody is signed in.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.Map;

public class QuestionnaireStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;

    @Override
    public void load(Context context) {
        lastUri = null;
    }

    public Object isEnable(Context context, Uri uri) {
        lastUri = uri;
        return signedIn(context);
    }

    public void open(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (!signedIn(context)) {
            callBack.onFail(-2, "not logged in", null);
            return;
        }
        Map<String, String> fields = AdStub.params(uri);
        String url = fields.remove("url");
        if (url == null) {
            callBack.onFail(-2, "no questionnaire url", null);
            return;
        }
        Uri.Builder survey = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            survey.appendQueryParameter(field.getKey(), field.getValue());
        }
        callBack.onSuccess("questionnaire opened", survey.build().toString());
    }

    private static boolean signedIn(Context context) {
        return SDKRouter.getInstance().syncAction(context, "login/getPlayerId", null) != null;
    }
}
