// Stand-in for Google+ sign-in's Person (a sign-in service is not rebuilt here).
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id;

    public Person(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
