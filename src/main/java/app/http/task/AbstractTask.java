/*
 * Base for tasks whose results parse into ExtraValueParser; each call builds a fresh parser, and
 * caching is on.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.http.parser.ExtraValueParser;

public abstract class AbstractTask extends HttpTask<ExtraValueParser> {

	
	@Override
	public ExtraValueParser newResultInstance() {
		return new ExtraValueParser();
	}
	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public String getUrl() {
		return null;
	}
}
