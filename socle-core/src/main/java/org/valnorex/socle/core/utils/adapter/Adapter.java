/*
 * Copies an object into a new instance of a requested class by reflection, matching readable
 * source properties to writable target properties. map creates the target and records it in a
 * per-thread identity map, so cycles and repeated references inside one top-level call resolve to
 * the same copy. For each source property it finds a target property: by exact name, by name
 * without Dto/Data, or by mapping id to <class>Id. The value then passes through convertir, which
 * rebuilds lists element by element, recurses into map for POJO/DTO values and coerces strings and
 * numbers to String, Long or Integer. getProprietes builds each class's property map once and
 * caches it under a lock.
 */
package org.valnorex.socle.core.utils.adapter;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.core.dao.pojo.Pojo;
import org.valnorex.socle.core.dto.Dto;

/**
 * Copie d'un objet vers un autre type (POJO vers DTO et inverse) : chaque propriété de même nom
 * est recopiée ; un POJO/DTO imbriqué et une liste d'éléments sont eux aussi transformés.
 */
public class Adapter {

    /**
     * Per-class property maps, filled lazily by getProprietes. Entries are only ever added, one
     * per distinct class copied.
     */
    private final Map<Class<?>, Map<String, PropertyDescriptor>> cache =
            new HashMap<Class<?>, Map<String, PropertyDescriptor>>();

    /** copies faites pendant la copie en cours : un objet qui se référence (relation vers son parent) est copié une fois */
    private final ThreadLocal<Map<Object, Object>> copies = new ThreadLocal<Map<Object, Object>>();

    /**
     * @param source objet à copier
     * @param classe type cible
     * @return l'objet copié, null si la source est nulle
     */
    @SuppressWarnings("unchecked")
    public <T> T map(Object source, Class<T> classe) {
        if (source == null) {
            return null;
        }
        // An instance of a non-bean target type is returned as is. POJO and DTO targets are still
        // copied when the source already fits, so map(dto, dto.getClass()) yields a new object.
        if (classe.isInstance(source) && !estBean(classe)) {
            return (T) source;
        }
        // Only the outermost call creates the identity map, and only it removes the map in
        // finally; nested calls through convertir reuse it. IdentityHashMap compares by reference,
        // so two equal but distinct sources get separate copies.
        boolean premiere = copies.get() == null;
        if (premiere) {
            copies.set(new java.util.IdentityHashMap<Object, Object>());
        }
        try {
            Object copie = copies.get().get(source);
            // A source already copied to a compatible type returns that copy, which ends
            // parent/child cycles. If it was copied to another type, a fresh copy is made and
            // replaces the entry.
            if (classe.isInstance(copie)) {
                return (T) copie;
            }
            // newInstance needs an accessible no-argument constructor; without one, the failure
            // surfaces as the IllegalArgumentException below.
            T cible = classe.newInstance();
            // Registered before the properties are filled, so a nested reference back to source
            // finds this partly built target instead of recursing without end.
            copies.get().put(source, cible);
            Map<String, PropertyDescriptor> proprietesCible = getProprietes(classe);
            for (PropertyDescriptor pdSource : getProprietes(source.getClass()).values()) {
                PropertyDescriptor pdCible = proprietesCible.get(pdSource.getName());
                // sinon, même nom au "Dto" / "Data" près (personneCreateur / personneDtoCreateur, abonnementDataList /
                // abonnementDtoList), valeur non nulle seulement
                boolean approche = pdCible == null;
                // The fallback scans every target property, and the last match wins when several
                // names reduce to the same stem. replace removes every occurrence of "Dto" and
                // "Data", not just a suffix.
                for (PropertyDescriptor pd : approche ? proprietesCible.values() : new ArrayList<PropertyDescriptor>()) {
                    if (pd.getName().replace("Dto", "").replace("Data", "")
                            .equals(pdSource.getName().replace("Dto", "").replace("Data", ""))) {
                        pdCible = pd;
                    }
                }
                // l'« id » d'un modèle de la présentation devient l'identifiant nommé du DTO
                // (EtablissementBaseModel.id / EtablissementDto.etablissementId)
                if (pdCible == null && "id".equals(pdSource.getName())) {
                    // For example, the class PersonneData gives the stem "personne" and the target
                    // name "personneId". Without such a property, pdCible stays null and the id is
                    // skipped.
                    pdCible = proprietesCible.get(Introspector.decapitalize(
                            classe.getSimpleName().replaceAll("(Dto|Data)$", "")) + "Id");
                }
                // Properties lacking a getter, a matching target or a target setter are skipped
                // without error.
                if (pdSource.getReadMethod() == null || pdCible == null || pdCible.getWriteMethod() == null) {
                    continue;
                }
                Object valeur = pdSource.getReadMethod().invoke(source);
                Method ecriture = pdCible.getWriteMethod();
                Object valeurCible = convertir(valeur, ecriture.getParameterTypes()[0],
                        ecriture.getGenericParameterTypes()[0]);
                // Exact-name matches are written even when the value is null, which clears the
                // target, except through primitive setters, which cannot take null. Approximate
                // matches are written only when the converted value is non-null.
                if (valeurCible != null || !approche && !ecriture.getParameterTypes()[0].isPrimitive()) {
                    ecriture.invoke(cible, valeurCible);
                }
            }
            return cible;
        } catch (Exception e) {
            // Any reflection, instantiation or conversion failure, including one raised in a
            // nested copy, is wrapped with the source and target class names.
            throw new IllegalArgumentException("Copie impossible de " + source.getClass().getName()
                    + " vers " + classe.getName(), e);
        } finally {
            if (premiere) {
                copies.remove();
            }
        }
    }

    /**
     * @param sources objets à copier
     * @param classe type cible des éléments
     * @return la liste des copies (vide si la source est nulle)
     */
    public <T> List<T> mapToList(List<?> sources, Class<T> classe) {
        // Always returns a new mutable list. A null element maps to a null entry, so the result
        // has the same size as the source.
        List<T> cibles = new ArrayList<T>();
        if (sources != null) {
            for (Object source : sources) {
                cibles.add(map(source, classe));
            }
        }
        return cibles;
    }

    private Object convertir(Object valeur, Class<?> type, Type typeGenerique) {
        if (valeur == null) {
            return null;
        }
        // Any collection bound to a List setter becomes a new ArrayList. Elements are passed
        // through map when the declared element type is a bean or does not match. They are kept as
        // is when that type is unknown (raw, wildcard or type variable) or a matching non-bean.
        if (valeur instanceof Collection && List.class.isAssignableFrom(type)) {
            Class<?> typeElement = typeElement(typeGenerique);
            List<Object> liste = new ArrayList<Object>();
            for (Object element : (Collection<?>) valeur) {
                liste.add(typeElement == null || typeElement.isInstance(element) && !estBean(typeElement)
                        ? element : map(element, typeElement));
            }
            return liste;
        }
        Class<?> typeObjet = type.isPrimitive() ? objet(type) : type;
        // Values already of the target type pass through, except a bean value whose class is not
        // exactly the declared bean type. Such a value, e.g. a subclass instance for a DTO-typed
        // setter, is remapped to the declared type.
        if (typeObjet.isInstance(valeur) && !(estBean(type) && valeur.getClass() != type)) {
            return valeur;
        }
        // POJO/DTO vers un objet de la présentation (modèle GXT...) et inverse
        if ((estBean(type) || estBean(valeur.getClass())) && !type.getName().startsWith("java.")
                && !valeur.getClass().getName().startsWith("java.") && !type.isInterface()
                && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            // Reached when either side is a POJO/DTO and the target is a concrete class outside
            // java.*, e.g. a POJO value bound for a presentation-model setter.
            return map(valeur, type);
        }
        // Any other value aimed at a String property becomes its toString(); e.g. 12L gives "12".
        if (typeObjet == String.class) {
            return valeur.toString();
        }
        // identifiant texte de la présentation vers un identifiant numérique
        if (valeur instanceof String && ((String) valeur).trim().matches("-?\\d{1,18}")) {
            // Up to 18 digits, optionally negative, always fits a long. For Integer, the trimmed
            // length must be under 10, so "123456789" converts while "1234567890" falls through
            // and yields null.
            if (typeObjet == Long.class) {
                return Long.valueOf(((String) valeur).trim());
            }
            if (typeObjet == Integer.class && ((String) valeur).trim().length() < 10) {
                return Integer.valueOf(((String) valeur).trim());
            }
        }
        // Only Integer and Long targets are coerced from other numbers; e.g. a Short 5 bound for a
        // long setter becomes 5L. Every unmatched case returns null, which map then skips or
        // writes depending on the match kind.
        if (valeur instanceof Number && (typeObjet == Integer.class || typeObjet == Long.class)) {
            return typeObjet == Integer.class ? (Object) ((Number) valeur).intValue() : (Object) ((Number) valeur).longValue();
        }
        return null;
    }

    /**
     * A bean is anything extending the project's Pojo or Dto base types, and only beans are
     * deep-copied.
     */
    private static boolean estBean(Class<?> type) {
        return Pojo.class.isAssignableFrom(type) || Dto.class.isAssignableFrom(type);
    }

    /**
     * Reads the first type argument of a parameterised type; e.g. List<PersonneDto> gives
     * PersonneDto. Wildcards, type variables and raw types give null.
     */
    private static Class<?> typeElement(Type typeGenerique) {
        if (typeGenerique instanceof ParameterizedType) {
            Type t = ((ParameterizedType) typeGenerique).getActualTypeArguments()[0];
            if (t instanceof Class) {
                return (Class<?>) t;
            }
        }
        return null;
    }

    /**
     * Finds a public method taking exactly that parameter type, or returns null when there is
     * none.
     */
    private static Method setter(Class<?> classe, String nom, Class<?> type) {
        try {
            return classe.getMethod(nom, type);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Maps a primitive class to its wrapper. The final branch serves char and any other primitive
     * not listed above.
     */
    private static Class<?> objet(Class<?> primitif) {
        if (primitif == int.class) { return Integer.class; }
        if (primitif == long.class) { return Long.class; }
        if (primitif == boolean.class) { return Boolean.class; }
        if (primitif == double.class) { return Double.class; }
        if (primitif == float.class) { return Float.class; }
        if (primitif == short.class) { return Short.class; }
        if (primitif == byte.class) { return Byte.class; }
        return Character.class;
    }

    /**
     * synchronized so two threads never build the same class's map at once. The returned maps are
     * shared between calls, and callers here only read them.
     */
    private synchronized Map<String, PropertyDescriptor> getProprietes(Class<?> classe) throws Exception {
        Map<String, PropertyDescriptor> proprietes = cache.get(classe);
        if (proprietes == null) {
            proprietes = new HashMap<String, PropertyDescriptor>();
            // Stopping at Object.class keeps getClass from showing up as a property.
            BeanInfo info = Introspector.getBeanInfo(classe, Object.class);
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                proprietes.put(pd.getName(), pd);
            }
            // les DTO et POJO écrivent aussi « Boolean isXxx() », que l'introspection ne lit pas
            for (Method m : classe.getMethods()) {
                // Introspection treats isXxx as a getter only for primitive boolean.
                // Wrapper-returning isXxx methods are attached here, either to an existing
                // property that has no getter or as a new read-only one.
                if (m.getName().startsWith("is") && m.getName().length() > 2 && m.getParameterTypes().length == 0
                        && m.getReturnType() == Boolean.class) {
                    String nom = Introspector.decapitalize(m.getName().substring(2));
                    PropertyDescriptor pd = proprietes.get(nom);
                    if (pd != null && pd.getReadMethod() == null) {
                        pd.setReadMethod(m);
                    } else if (pd == null) {
                        proprietes.put(nom, new PropertyDescriptor(nom, m, null));
                    }
                }
            }
            // les modèles du client écrivent aussi « boolean isXxx() » avec « setXxx(Boolean) »
            for (PropertyDescriptor pd : new ArrayList<PropertyDescriptor>(proprietes.values())) {
                Class<?> type = pd.getPropertyType();
                // For a primitive getter with no setter of the same type, a setter taking the
                // wrapper is looked up, e.g. setActif(Boolean) beside boolean isActif(). The
                // descriptor is built without a write method and overrides getWriteMethod to
                // return the wrapper setter, which skips the standard check that getter and setter
                // types agree.
                if (pd.getWriteMethod() == null && type != null && type.isPrimitive()) {
                    final Method ecriture = setter(classe, "set" + pd.getName().substring(0, 1).toUpperCase()
                            + pd.getName().substring(1), objet(type));
                    if (ecriture != null) {
                        proprietes.put(pd.getName(), new PropertyDescriptor(pd.getName(), pd.getReadMethod(), null) {
                            @Override
                            public synchronized Method getWriteMethod() {
                                return ecriture;
                            }
                        });
                    }
                }
            }
            // Cached only after all three passes, so no later call is handed a partly built map.
            cache.put(classe, proprietes);
        }
        return proprietes;
    }
}
