// Stand-in for Google+ sign-in's Plus (a sign-in service is not rebuilt here): the Plus API
// marker, and the signed-in person, whose id is the account's name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api();
    public static final People PeopleApi = new People();

    public static final class People {
        /** Null unless the client is connected with the Plus API. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.hasConnectedApi(API) ? new Person(client.getAccountName()) : null;
        }
    }
}
