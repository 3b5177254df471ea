package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** The room layout templates. */
public class Templates {
    public List<Template> templates;
}
