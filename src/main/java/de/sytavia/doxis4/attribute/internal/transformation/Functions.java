/*
 * Supplies, as default methods, functions that rewrite an IContext's current value. Each call
 * builds a fresh UnaryOperator or BiFunction that reads the value with get, stores a result with
 * setValue and returns the same context. All but BOOLEAN and WHOLE_NUMBER leave an absent value
 * untouched. The BiFunction forms take the extra parameter that BiTransformation supplies.
 * Formatting goes to Formatters with the context's ExtendedLocale, and links are built with
 * encodeUrl and getWebCubeLinkURI.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.format.formatter.Formatters;
import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.AttributeLoader;
import de.sytavia.doxis4.attribute.internal.adapter.LinkAdapter;
import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.IContext;
import de.sytavia.doxis4.attribute.internal.util.Resources;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public interface Functions<ENVIRONMENT> {

    final static Log log = LogFactory.getLog(Functions.class);

    /**
     * Scales a fraction to a percentage, truncating toward zero, so 0.257 becomes 25. A small
     * positive value such as 0.004 would truncate to 0, so it is raised to 1, while 0.0 stays 0.
     */
    default UnaryOperator<IContext<ENVIRONMENT>> DOUBLE2SCORE() {
		return context -> {
			context.<Double>get().ifPresent( value -> {
				int iValue = (int) (value * 100.0);
				if( iValue == 0 && value > 0 ) {
					iValue = 1;
				}
				context.setValue( iValue );
			} );
			return context;
		};
	}

	/**
	 * Counts ordinals from the end of the enum: with three constants, ordinal 0 gives 2 and
	 * ordinal 2 gives 0.
	 */
	default UnaryOperator<IContext<ENVIRONMENT>> LIFECYCLE2MUTABILITY() {
		return context -> {
			context.<Enum<?>>get().ifPresent( _enum -> {
				Object[] values = _enum.getDeclaringClass().getEnumConstants();
				context.setValue( values.length - _enum.ordinal() - 1 );
			} );
			return context;
		};
	}

	/**
	 * Negative priorities map to LOW, 0 to NORMAL, 1 and 2 to HIGH, and anything above 2 to
	 * VERYHIGH.
	 */
	default UnaryOperator<IContext<ENVIRONMENT>> PRIO2STRING() {
		return context -> {
			context.<Integer>get().ifPresent( priority -> {
				if( priority < 0 ) {
					context.setValue( "LOW" );
				} else if( priority == 0 ) {
					context.setValue( "NORMAL" );
				} else if( priority > 2 ) {
					context.setValue( "VERYHIGH" );
				} else {
					context.setValue( "HIGH" );
				}
			} );
			return context;
		};
	}
	
	default UnaryOperator<IContext<ENVIRONMENT>> REMOVE_AFTER_UNDESCORE() {
		return context -> {
			context.<String>get().ifPresent( itaId -> {
				// Keeps only the text before the first underscore, so "abc_def_1" becomes "abc". A
				// string without an underscore is left as it is.
				if( itaId != null && itaId.indexOf( '_') != -1) {
					String[] parts = itaId.split( "_" );
					context.setValue( parts[0] );
				}
			} );
			return context;
		};
	}

	/**
	 * Only when translation is enabled, the value is replaced by the resource under prefix plus
	 * value; for example, prefix "status." and value "OPEN" give the key "status.OPEN". Otherwise
	 * the value stays as it is.
	 */
	default BiFunction<IContext<ENVIRONMENT>, String, IContext<ENVIRONMENT>> RESSOURCE() {
		return (context, prefix) -> {
			context.get().ifPresent( postfix -> {
				if( context.getLocalConfiguration().isTranslationEnabled() ) {
					context.setValue( Resources.get( "attribute", prefix + postfix, context.getLocalConfiguration().getLocale() ) );
				}
			} );
			return context;
		};
	}

	default BiFunction<IContext<ENVIRONMENT>, Long, IContext<ENVIRONMENT>> ITA_ID() {
		return (context, type) -> {
			context.<String>get().ifPresent( id ->  context.setValue( context.getIDConverter().convertToLegacyIdIfPossible( id, type ) ) );
			return context;
		};
	}

    /**
     * Looks up the enum class by key and replaces the ordinal with its constant. An ordinal at or
     * beyond the constant count, such as 3 for a three-constant enum, gives null.
     */
    default BiFunction<IContext<ENVIRONMENT>, String, IContext<ENVIRONMENT>> ORDINAL2ENUM() {
		return (context, enumClassKey) -> {
			context.<Integer>get().ifPresent( value -> {
				Object[] enumValues = context.getEnum( enumClassKey ).getEnumConstants();
				if(enumValues.length <= value) {
					context.setValue( null );
				} else {
					context.setValue( enumValues[value] );
				}
			} );
			return context;
		};
	}

	/**
	 * Turns the constant into a one-bit mask: ordinal 0 gives 1 and ordinal 3 gives 8. The shift
	 * is done on int and then widened to long.
	 */
	default UnaryOperator<IContext<ENVIRONMENT>> ENUM2CLIENTVALUE() {
		return context -> {
			context.<Enum<?>>get().ifPresent( value -> context.setValue( (long) (1 << value.ordinal()) ) );
			return context;
		};
	}

	/**
	 * The parameter picks the boxed type stored: Integer when true, Long when false.
	 */
	default BiFunction<IContext<ENVIRONMENT>, Boolean, IContext<ENVIRONMENT>> ENUM2ORDINAL() {
		return (context, useInt) -> {
			context.<Enum<?>>get().ifPresent( value -> {
				if( useInt ) {
					context.setValue( value.ordinal() );
				} else {
					context.setValue( (long) value.ordinal() );
				}
			} );
			return context;
		};
	}

	default UnaryOperator<IContext<ENVIRONMENT>> ASSTRING() {
		return context -> {
			context.get().ifPresent( value -> context.setValue( value.toString() ) );
			return context;
		};
	}

	@SuppressWarnings("unchecked")
	default BiFunction<IContext<ENVIRONMENT>, FunctionRegistry.FunctionKey, IContext<ENVIRONMENT>> LOAD_DATA() {
		// The value serves only as a presence test. The function registered under the given key is
		// applied to the whole context, its result is discarded, and nothing happens when the key
		// yields null.
		return (context, type) -> {
			context.get().ifPresent( o -> {
				Function<IContext<ENVIRONMENT>, IContext<ENVIRONMENT>> function
						= (Function<IContext<ENVIRONMENT>, IContext<ENVIRONMENT>>) context.getFunction( type );
				java.util.Optional.ofNullable( function ).map( f -> function.apply( context ) );
			} );
			return context;
		};
	}

	@SuppressWarnings("unchecked")
	default BiFunction<IContext<ENVIRONMENT>, String, IContext<ENVIRONMENT>> ATTR() {
		return (context, attribute) -> {
			context.<AttributeLoader>get().ifPresent( f -> context.setValue( f.getAttributeValue( attribute ) ) );
			return context;
		};
	}

	/**
	 * Walks a dot-separated getter path starting from the value. For example, "owner.name" calls
	 * getOwner() and then getName() on its result, and each intermediate result becomes the
	 * current value in turn.
	 */
	default BiFunction<IContext<ENVIRONMENT>, String, IContext<ENVIRONMENT>> SELECT1() {
		return (context, path) -> {
			context.get().ifPresent( adapter -> {
				String USE_ENV_PATTERN = "displayString";
				Function<String, String> buildMethodName = name -> "get" + StringUtils.capitalize( name );
				try {
					String[] parts = path.split( "\\." );
					Object current = adapter;
					for( String part : parts ) {
						if( part.contains( USE_ENV_PATTERN ) ) {
							// A segment containing displayString is called with the environment.
							// Its parameter type comes from the first type argument of the
							// implementing class's generic superclass, so that class must extend a
							// parameterized type.
							@SuppressWarnings("unchecked")
							Method method = current.getClass().getMethod( buildMethodName.apply( part ), (Class) (((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]) );
							method.setAccessible( true );
							current = method.invoke( current, context.getEnvironment() );
							context.setValue( current );
						} else {
							Method method = current.getClass().getMethod( buildMethodName.apply( part ) );
							method.setAccessible( true );
							current = method.invoke( current );
							context.setValue( current );
						}
					}
				} catch( IllegalAccessException | InvocationTargetException | NoSuchMethodException e ) {
					// Because setValue runs after every step, this logs the last object reached
					// rather than the starting adapter. The value is then set to null.
					log.error( "Unable to call methods " + path + " on " + (context.get().isPresent() ? context.get().get() : null) );
					context.setValue( null );
				}
			} );
			return context;
		};
	}

	/**
	 * Applies the caller's function to the value as an Adapter. SUPPLY_ENV below does the same but
	 * also passes the environment.
	 */
	default BiFunction<IContext<ENVIRONMENT>, Function<Adapter, Object>, IContext<ENVIRONMENT>> SUPPLY() {
		return (context, function) -> {
			context.<Adapter>get().ifPresent( adapter -> {
				context.setValue( function.apply( adapter ) );
			} );
			return context;
		};
	}

	default BiFunction<IContext<ENVIRONMENT>, BiFunction<Adapter, ENVIRONMENT, Object>, IContext<ENVIRONMENT>> SUPPLY_ENV() {
		return (context, function) -> {
			context.<Adapter>get().ifPresent( adapter -> {
				context.setValue( function.apply( adapter, context.getEnvironment() ) );
			} );
			return context;
		};
	}

	/**
	 * Formats the present value. When the value is absent, a non-null default is formatted
	 * instead; with a null default, the value stays absent. WHOLE_NUMBER follows the same rule.
	 */
	default BiFunction<IContext<ENVIRONMENT>, Boolean, IContext<ENVIRONMENT>> BOOLEAN() {
		return (context, defaultValue) -> {
			if( context.get().isPresent() ) {
				context.setValue( Formatters.BOOLEAN().format( context.<Boolean>get().get(), context.getLocalConfiguration() ) );
			} else if( defaultValue != null ) {
				context.setValue( Formatters.BOOLEAN().format( defaultValue, context.getLocalConfiguration() ) );
			}
			return context;
		};
	}

	default BiFunction<IContext<ENVIRONMENT>, Number, IContext<ENVIRONMENT>> WHOLE_NUMBER() {
		return (context, defaultValue) -> {
			if( context.get().isPresent() ) {
				context.setValue( Formatters.WHOLE_NUMBER().format( context.<Number>get().get(), context.getLocalConfiguration() ) );
			} else if( defaultValue != null ) {
				context.setValue( Formatters.WHOLE_NUMBER().format( defaultValue, context.getLocalConfiguration() ) );
			}
			return context;
		};
	}

	default UnaryOperator<IContext<ENVIRONMENT>> DATE_TIME() {
		return context -> {
			context.<Date>get().ifPresent( date -> context.setValue( Formatters.DATE_TIME().format( date, context.getLocalConfiguration() ) ) );
			return context;
		};
	}

	default UnaryOperator<IContext<ENVIRONMENT>> DATE() {
		return context -> {
			context.<Date>get().ifPresent( date -> context.setValue( Formatters.DATE().format( date, context.getLocalConfiguration() ) ) );
			return context;
		};
	}

	/**
	 * A non-numeric string makes Integer.parseInt throw NumberFormatException, which is not caught
	 * here.
	 */
	default UnaryOperator<IContext<ENVIRONMENT>> STRING2INT() {
		return context -> {
			context.<String>get().ifPresent( priority -> {
                                context.setValue( Integer.parseInt( priority ) );
                        } );
			return context;
		};
	}

    default BiFunction<IContext<ENVIRONMENT>, LinkAdapter.LinkType, IContext<ENVIRONMENT>> LINK() {
        return (context, type) -> {
            context.<LinkAdapter>get().ifPresent( adapter -> {
                try {
                    if( type == LinkAdapter.LinkType.IECM ) {
                        StringBuilder link = new StringBuilder( "iecm://" ).append( adapter.getServerGUID() );
                        if( adapter.getServerHost() != null && adapter.getServerPort() != -1 ) {
                            link.append( "@" ).append( adapter.getServerHost() ).append( ":" ).append( adapter.getServerPort() );
                        }
                        link.append( "/" ).append( adapter.getSystemId() ).append( "/" ).append( encodeUrl( adapter.getClientDocId(), context ) ).append( ".csb" );
                        context.setValue( link.toString() );
                    } else if( type == LinkAdapter.LinkType.WEBCUBE ) {
                        // Appends the encoded id and customer to the qualifier's fragment. A
                        // qualifier without a fragment stores an empty string, and any other link
                        // type stores null.
                        String uri = getWebCubeLinkURI( adapter.getQualifier() );
                        if( uri == null ) {
                            context.setValue( "" );
                        } else {
                            context.setValue( uri + "&id=" + encodeUrl( adapter.getClientDocId(), context ) + "&system=" + encodeUrl( adapter.getCustomer(), context ) );
                        }
                    } else {
                        context.setValue( null );
                    }
                } catch( UnsupportedEncodingException e ) {
                    log.error( "Unable to build link " + adapter, e );
                }
            } );
            return context;
        };
    }

    /**
     * Uses URLCodec's form encoding with the configured charset, so a space becomes '+'. An
     * unknown charset raises UnsupportedEncodingException.
     */
    default String encodeUrl(String link, IContext context) throws UnsupportedEncodingException {
        return new URLCodec().encode( link, context.getLocalConfiguration().getCharsetForUrlEncoding() );
    }

    /**
     * Maps D and R to the show-document fragment and P and T to the show-task fragment. A null or
     * any other qualifier gives null, which LINK stores as an empty string.
     */
    default String getWebCubeLinkURI(Adapter.Qualifier qualifier) {
        if( null == qualifier ) {
            return null;
        }

        String fragment;
        switch( qualifier ) {
            case D:
            case R:
                fragment = "/webcube/?action=showdocument";
                break;
            case P:
            case T:
                fragment = "/webcube/?action=showtask";
                break;
            default:
                fragment = null;
        }
        return fragment;
    }
}
