// Stand-in for SQLCipher's net.sqlcipher.SQLException (its native libraries cannot load on this JVM).
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
}
