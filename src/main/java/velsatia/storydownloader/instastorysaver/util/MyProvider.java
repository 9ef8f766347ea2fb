/*
 * Subclasses FileProvider with no changes, giving the app a provider class of its own.
 */
package velsatia.storydownloader.instastorysaver.util;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
