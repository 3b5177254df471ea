/*
 * Holds a count, an amount, text, a flag and a payload set by callers, plus keyed extras that
 * lookup and store pass to the inherited getExtra and putExtra.
 */
package app.http.parser;

public class ExtraValueParser extends AbstractParser {

	public int count;
	public long amount;
	public String text = null;
	public boolean flag;
	public Object payload;
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public int getCount() {
		return count;
	}
	
	public long getAmount() {
		return amount;
	}

	public Object getPayload() {
		return payload;
	}

	public Object lookup(String key) {
		return getExtra(key);
	}
	
	public String getText() {
		return text;
	}
	
	public boolean isFlag() {
		return flag;
	}

	public void store(String key, Object object) {
		putExtra(key, object);
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	/**
	 * Reads nothing: the body is ignored and 0 is always returned, so every value comes from the
	 * setters.
	 */
	@Override
	public long parse(String jsonStr) {
		return 0;
	}

}
