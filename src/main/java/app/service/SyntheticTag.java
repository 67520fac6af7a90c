/*
 * An empty interface; QueryParam's constructor takes one, and it is passed as null in every call
 * shown.
 */
package app.service;

interface SyntheticTag {
}
