package com.zalnoren;

import android.content.Context;
import android.os.Parcel;

import com.zalnoren.data.Application;
import com.zalnoren.data.Carrier;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.data.SubscriptionUser;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** EventsActivity hands the application to EventActivity in a Parcel: each part must come back whole. */
public class ParcelTest extends AppTest {

    @Test
    public void anApplicationComesBackWholeFromAParcel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Application app = Application.getApplication(new JSONObject(
                new RestClient(Urls.getApplicationsUrl(null, context)).execute(RestClient.RequestMethod.GET)));

        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Application back = (Application) Application.CREATOR.createFromParcel(parcel);

        assertEquals(describe(app), describe(back));
        assertEquals(12, describe(back).size());
    }

    private static List<String> describe(Application app) {
        List<String> parts = new ArrayList<>();
        parts.add(app.getId() + " " + app.getName() + " " + app.getLogo() + " " + app.getColor() + " " + app.getLicenseKey()
                + " " + app.getWebsite() + " " + app.getExposureWebsite() + " " + app.getSportType() + " " + app.isShowMessages()
                + " " + app.getTwitterPage() + " " + app.getFacebookPage() + " " + app.getInstagramPage()
                + " " + app.getEvent().getId() + " " + app.getUpgrade().getId());
        for (Link link : app.getLinks())
            parts.add(link.getName() + " " + link.getWebsite());
        for (Carrier carrier : app.getCarriers())
            parts.add(carrier.getName() + " " + carrier.getEmailSuffix());
        for (SubscriptionUser user : app.getSubscriptionUsers())
            parts.add(user.getId() + " " + user.getName());
        for (Sport sport : app.getSports())
            parts.add(sport.getName() + " " + sport.getType() + " " + sport.isDefault());
        return parts;
    }
}
