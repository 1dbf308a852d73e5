package com.mongodb.internal.build;

public final class MongoDriverVersion {

    /**
     * The MongoDB Driver version
     */
    public static final String VERSION = "4.6.0";

    /**
     * The MongoDB Driver Name
     */
    public static final String NAME = "mongo-java-driver";

    /**
     * Holds constants only; the private constructor blocks instantiation.
     */
    private MongoDriverVersion() {
    }
}
