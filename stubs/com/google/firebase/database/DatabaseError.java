package com.google.firebase.database;

/** Stand-in for the Realtime Database's DatabaseError. */
public class DatabaseError {
}
