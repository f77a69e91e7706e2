/*
 * Empty public final class; it declares no fields or methods.
 */
package rooh.apps.naaz.com.quran;

public final class Placeholder {
}
