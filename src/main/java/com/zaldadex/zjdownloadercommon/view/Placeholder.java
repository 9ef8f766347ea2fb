/*
 * Declares an empty package-private class with no members.
 */
package com.zaldadex.zjdownloadercommon.view;

class Placeholder {
}
