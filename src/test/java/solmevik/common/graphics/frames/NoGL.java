package solmevik.common.graphics.frames;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/** A GLI that draws nothing: every call returns 0, false or null, so widgets and images can be built and painted without a display. */
public final class NoGL {

	private NoGL() {}

	public static GLI create() {
		return (GLI) Proxy.newProxyInstance(GLI.class.getClassLoader(), new Class<?>[] { GLI.class },
				(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
						? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
	}
}
