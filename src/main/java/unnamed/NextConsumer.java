/*
 * Wraps a Kotlin Function1 as an RxJava Consumer, invoking it with each accepted value and
 * throwing if it returns null.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class NextConsumer implements Consumer {
	private final Function1 function;

	NextConsumer(Function1 function) {
		this.function = function;
	}

	@Override
	public final void accept(Object it) {
		Object result = this.function.invoke(it);
		Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
	}
}
