-- Notes et absences : adresse d'accès à l'ENT du porteur, famille et enseignant connus du service de notes
-- (identifiants portail = code de jointure + 3 chiffres)
UPDATE porteur SET url_acces_ent = 'http://127.0.0.1:8015' WHERE code = 'P1';
INSERT INTO personne (id, login, nom_usage, prenom, code_porteur, etablissement_rattachement_id, date_naissance) VALUES
  (123001, 'iroux.vs', 'Roux', 'Inès', 'P1', 1, DATE '2012-04-09'),
  (124001, 'oroux.vs', 'Roux', 'Olivier', 'P1', NULL, NULL),
  (125001, 'slefevre.vs', 'Lefèvre', 'Sophie', 'P1', 1, DATE '1983-01-21');
INSERT INTO rel_personne_profil VALUES (123001, 1, 'ELEVE'), (124001, 1, 'PERSONNE_REL_ELEVE'), (125001, 1, 'ENSEIGNANT');
INSERT INTO rel_personne_fonction VALUES (125001, 1, 1, 2);
INSERT INTO lien_personne_eleve (parent_id, eleve_id, type_relation, relation_validee) VALUES (124001, 123001, 'PARENT', TRUE);
-- service de notes Libellule (l'adresse est celle du service de remplacement) et clé du collège
INSERT INTO ressource (id, code, type, libelle, url, code_porteur) VALUES (1501, 'libellule', 'LIB', 'Libellule', 'http://127.0.0.1:8150/libellule', 'P1');
INSERT INTO ressource_abonnement (ressource_id, etablissement_id, cle) VALUES (1501, 1, 'CLE-LIB-0000001A');
-- logiciels de vie scolaire (VS) du collège : absences, notes, Pronote (suffixe par profil)
INSERT INTO ressource (id, code, type, libelle, url, url_porteur, via_cas, url_modifiable, acces_profil, code_porteur) VALUES
  (1502, 'abs', 'VS', 'Absences', 'https://absences.exemple.org/', NULL, FALSE, FALSE, TRUE, 'P1'),
  (1503, 'elt', 'VS', 'Notes', 'https://notes.exemple.org/', NULL, FALSE, FALSE, TRUE, 'P1'),
  (1504, 'pn', 'VS', 'Pronote', NULL, NULL, TRUE, TRUE, TRUE, 'P1');
INSERT INTO ressource_abonnement (ressource_id, etablissement_id, url_abonnement, eleve_acces, enseignant_acces, personnel_acces,
  parent_acces, autre_acces) VALUES
  (1502, 1, 'https://absences.exemple.org/0000001A', FALSE, TRUE, TRUE, TRUE, FALSE),
  (1503, 1, 'https://notes.exemple.org/0000001A', TRUE, TRUE, TRUE, TRUE, FALSE),
  (1504, 1, 'https://pronote.exemple.org/0000001A/', TRUE, TRUE, TRUE, TRUE, FALSE);
