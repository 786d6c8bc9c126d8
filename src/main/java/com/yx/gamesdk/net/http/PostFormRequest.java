/*
 * Holds a request that HttpRequest builds from a ParamsBean, and keeps the list of file parts
 * handed over by PostFormBuilder.
 */
package com.yx.gamesdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends HttpRequest {
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();


    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = files;
    }


}
