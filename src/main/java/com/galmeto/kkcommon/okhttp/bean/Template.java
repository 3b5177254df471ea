/*
 * Layout template of size pw by ph, split into TemplateRegion entries. Its identity is id alone,
 * and clone gives a copy whose region list can be edited without touching the original.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class Template implements Cloneable {

    public int id;
    public int pw;
    public int ph;

    public List<TemplateRegion> regions;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses a getClass comparison rather than instanceof, so a subclass instance never equals a
        // Template.
        if(o == null || o.getClass() != getClass())
        {
            return false;
        }

        Template that = (Template)o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "Template{" +
                "id=" + id +
                ", pw=" + pw +
                ", ph=" + ph +
                ", regions=" + regions +
                '}';
    }

    @NonNull
    @Override
    public Template clone() {
        try {
            Template template = (Template) super.clone();

            if(regions != null) {
                // super.clone copies only the regions reference, so a fresh list of cloned regions
                // is built here. When regions is null, the copy keeps null.
                template.regions = new ArrayList<>();
                for (TemplateRegion r : regions){
                    template.regions.add(r.clone());
                }
            }
            return template;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
