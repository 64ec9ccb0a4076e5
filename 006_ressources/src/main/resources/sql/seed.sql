-- États des réservations ; au collège 1 : des salles en accès libre, du matériel soumis à validation
INSERT INTO ressources_etat VALUES (0, 'Demandée'), (1, 'Acceptée'), (2, 'Acceptée partiellement'), (-1, 'Refusée'), (-99, 'Annulée');
INSERT INTO ressources_type (id, libelle, etablissement_id, validation) VALUES
  (nextval('ressources_type_seq'), 'Salles', 1, FALSE),
  (nextval('ressources_type_seq'), 'Matériel', 1, TRUE);
INSERT INTO ressources_ressource (id, type_id, libelle, description, validation) VALUES
  (nextval('ressources_ressource_seq'), 1, 'Salle informatique', 'Salle B12, 20 postes', FALSE),
  (nextval('ressources_ressource_seq'), 2, 'Vidéoprojecteur', 'Mobile', TRUE);
INSERT INTO ressources_droit_type (type_id, profil, etablissement_id) VALUES
  (1, 'ENSEIGNANT', 1), (1, 'PERSONNEL_NON_ENSEIGNANT', 1), (2, 'ENSEIGNANT', 1), (2, 'PERSONNEL_NON_ENSEIGNANT', 1);
-- le personnel 13 valide le matériel
INSERT INTO ressources_valideur_type VALUES (2, 13);
INSERT INTO ressources_valideur_ressource VALUES (2, 13);
