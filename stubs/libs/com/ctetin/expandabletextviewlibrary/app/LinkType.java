// Stand-in for the ctetin ExpandableTextView API: kinds of clickable spans.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE, MENTION_TYPE, SELF
}
