// Stand-in for com.futuremind's recyclerview-fastscroll, which no registry here serves: the adapter's section titles.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
